/*
 * Shared harness for all the game tests: start() launches the game in MicroEmulator's Headless
 * host once per test class and keeps the GameView in the static v. Input helpers press keys, touch
 * cells or fire commands, and all except command() finish with sync(), so assertions see the
 * processed events. Board helpers write straight into m_Pane and the ball counters of the 9 by 9
 * board, indexed as raw then column. Tests call home() to reset to the cover and play() to reach a
 * board before using clear(), put() or fillBoard().
 */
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
	/**
	 * Codes given straight to the display's keyPressed; the soft keys come from GameView.LeftKey
	 * and RightKey instead.
	 */
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;
	static GameView v;

	@BeforeClass
	public static void start() throws Exception
	{
		Headless.main(new String[] {"--usesystemclassloader", "--device", "org/microemu/device/large/device.xml",
				"--propertiesjad", "src/main/manifest/MANIFEST.MF", "ralvanex.RalvaNexApp"});
		// First waits until the MIDlet has made its view current, then until the background
		// graphics exist and the cover state is set.
		await(() -> RalvaNexApp.instance != null && RalvaNexApp.instance.m_GameView != null
				&& display().getCurrent() == RalvaNexApp.instance.m_GameView);
		v = RalvaNexApp.instance.m_GameView;
		await(() -> v.m_g_BackGraphy != null && v.m_GameState == GameView.COVERING);
	}

	//回到封面菜单, 如同刚起动
	static void home() throws InterruptedException
	{
		display().setCurrent(v);
		// Fields are reset directly rather than by keys; m_PlayingState 0 closes the in-game menu,
		// which other tests show as state 1.
		v.m_PlayingState = 0;
		v.i_menuSelectNum = 0;
		v.m_GameState = GameView.COVERING;
		sync();
	}

	//从封面开始游戏, 等到棋盘出现
	static void play() throws InterruptedException
	{
		key(FIRE);
		// The intro appears only on the app's first play, so a second FIRE is sent only when it is
		// showing.
		if (v.m_GameState == GameView.INTRO)
			key(FIRE);
		await(() -> v.m_GameState == GameView.NONE_SELECTED);
	}

	//清空棋盘
	static void clear()
	{
		// Cell i maps to row i / 9 and column i % 9; for example i = 40 is (4,4).
		for (int i = 0; i < 81; i++)
		{
			v.m_Pane[i / 9][i % 9].PANE_STATE = GameView.NONE_BALL;
			v.m_Pane[i / 9][i % 9].PANE_BALL = GameView.NO_BALL;
		}
		// The counters are zeroed too, so the game's counts agree with the now empty board.
		v.m_i_BallCount = 0;
		v.m_i_EmergingCount = 0;
		v.bRemovedLastTime = false;
	}

	/**
	 * Each call adds one to m_i_BallCount, so putting a ball on a cell that already holds one
	 * makes the count too high.
	 */
	static void put(int raw, int column, int ball)
	{
		v.m_Pane[raw][column].PANE_BALL = ball;
		v.m_Pane[raw][column].PANE_STATE = GameView.FIX_BALL;
		v.m_i_BallCount++;
	}

	//棋盘只剩 (8,8) 一个预告的球, 没有五个连成线; 把 (8,7) 的球移过去, 棋盘就满了
	static void fillBoard(int score)
	{
		clear();
		for (int i = 0; i < 80; i++)
			put(i / 9, i % 9, (i / 9 + 2 * (i % 9)) % 5);
		// The emerging ball at (8,8) copies the colour of (8,7), (8 + 14) % 5 = 2.
		v.m_Pane[8][8].PANE_BALL = v.m_Pane[8][7].PANE_BALL;
		v.m_Pane[8][8].PANE_STATE = GameView.EMERGING_BALL;
		v.m_i_EmergingRaw[0] = 8;
		v.m_i_EmergingColumn[0] = 8;
		v.m_i_EmergingCount = 1;
		// The emerging ball counts as well, bringing the total to 81.
		v.m_i_BallCount++;
		v.m_i_Score = score;
	}

	static void fillAndLose(int score) throws InterruptedException
	{
		fillBoard(score);
		tap(8, 7);
		tap(8, 8);
		await(() -> v.m_GameState == GameView.LOST);
	}

	//点一下棋盘上的格子
	static void tap(int raw, int column) throws InterruptedException
	{
		// Touches 12 pixels right of and below the cell's top-left corner, so the point falls
		// inside the intended cell.
		touch(GameView.PANE_LEFT + column * GameView.PANE_SIZE + 12, GameView.PANE_TOP + raw * GameView.PANE_SIZE + 12);
	}

	static int count(int state)
	{
		int n = 0;
		for (int i = 0; i < 81; i++)
			if (v.m_Pane[i / 9][i % 9].PANE_STATE == state)
				n++;
		return n;
	}

	static DisplayAccess display()
	{
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	//等事件队列处理完已发出的输入
	static void sync() throws InterruptedException
	{
		// callSerially runs after the events already queued, so when the latch opens the earlier
		// input has been handled; after 10 seconds the wait just returns without failing.
		CountDownLatch done = new CountDownLatch(1);
		Display.getDisplay(RalvaNexApp.instance).callSerially(done::countDown);
		done.await(10, TimeUnit.SECONDS);
	}

	static void key(int... codes) throws InterruptedException
	{
		for (int c : codes)
		{
			// Each code is pressed, released and synced before the next one, so a sequence acts
			// like separate presses.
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
				// Fires the command on whatever is current and returns at once without syncing;
				// callers follow with sync() or await().
				display().commandAction(c, display().getCurrent());
				return;
			}
		}
		fail("no command " + label);
	}

	static void await(BooleanSupplier condition) throws InterruptedException
	{
		// 200 polls 50 ms apart give about 10 seconds before the test fails.
		for (int i = 0; i < 200; i++)
		{
			if (condition.getAsBoolean())
				return;
			Thread.sleep(50);
		}
		fail("timed out");
	}
}
