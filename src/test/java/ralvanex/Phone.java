package ralvanex;

import static org.junit.Assert.fail;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;

import org.junit.BeforeClass;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

//测试用: 在 MicroEmulator 的 Headless 主机中启动游戏, 像玩家一样按键、点屏、选命令
public abstract class Phone
{
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;
	static GameView v;

	@BeforeClass
	public static void start() throws Exception
	{
		if (RalvaNexApp.instance == null)
		{
			Headless.main(new String[] {"--usesystemclassloader", "--device", "org/microemu/device/large/device.xml",
					"--propertiesjad", "src/main/manifest/MANIFEST.MF", "ralvanex.RalvaNexApp"});
		}
		await(() -> RalvaNexApp.instance != null && RalvaNexApp.instance.m_GameView != null
				&& display().getCurrent() == RalvaNexApp.instance.m_GameView);
		v = RalvaNexApp.instance.m_GameView;
		await(() -> v.m_g_BackGraphy != null && v.m_GameState == GameView.COVERING);
	}

	static DisplayAccess display()
	{
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	//等事件队列处理完已发出的输入
	static void sync() throws InterruptedException
	{
		CountDownLatch done = new CountDownLatch(1);
		Display.getDisplay(RalvaNexApp.instance).callSerially(done::countDown);
		done.await(10, TimeUnit.SECONDS);
	}

	static void key(int... codes) throws InterruptedException
	{
		for (int c : codes)
		{
			display().keyPressed(c);
			display().keyReleased(c);
			sync();
		}
	}

	static void touch(int x, int y) throws InterruptedException
	{
		display().pointerPressed(x, y);
		display().pointerReleased(x, y);
		sync();
	}

	static void command(String label)
	{
		for (Object o : display().getCurrentUI().getCommandsUI())
		{
			Command c = ((CommandUI) o).getCommand();
			if (c.getLabel().equals(label))
			{
				display().commandAction(c, display().getCurrent());
				return;
			}
		}
		fail("no command " + label);
	}

	static void await(BooleanSupplier condition) throws InterruptedException
	{
		for (int i = 0; i < 200; i++)
		{
			if (condition.getAsBoolean())
				return;
			Thread.sleep(50);
		}
		fail("timed out");
	}
}
