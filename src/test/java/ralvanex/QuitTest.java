/*
 * Checks that pausing and resuming keep the current screen, and that quitting from the cover
 * stores the sound settings. Methods run in name order, so the pause test comes first and the quit
 * test, which ends the MIDlet, comes last.
 */
package ralvanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class QuitTest extends Phone
{
	//暂停再继续: 还是同一个画面
	@Test
	public void pauseAndResumeShowSameScreen() throws Exception
	{
		// Help opened and turned to page 2, so the resumed screen can be told from the default
		// cover.
		key(DOWN, DOWN, FIRE, FIRE);
		MIDletBridge.getMIDletAccess().pauseApp();
		MIDletBridge.getMIDletAccess().startApp();
		sync();
		assertSame(v, display().getCurrent());
		assertEquals(GameView.HELPING, v.m_GameState);
		assertEquals(2, v.Page);
		// Back to the cover before the next test.
		key(GameView.RightKey);
	}

	//退出: 封面最后一项经 destroyApp 结束游戏, 存下音量和开关, 下次起动读回
	@Test
	public void quitStoresSoundSettings() throws InterruptedException
	{
		home();
		key(UP, UP, FIRE);
		await(() -> v.showVolume);
		// Two '1' presses lower the volume and RIGHT changes the on/off choice before FIRE
		// confirms; the checks at the end expect 60 and off.
		key('1', '1', RIGHT, FIRE);
		key(DOWN);
		// DOWN moves from sound (item 4) to the last item, 5.
		display().keyPressed(FIRE); //按下就退出, 之后没有画面可以松键
		await(() -> RalvaNexApp.instance == null);
		// Other values are put into the static fields first, so the asserts see what getInfo reads
		// back from storage.
		Rms.m_i_Volume = 100;
		Rms.m_b_SoundOn = true;
		Rms.initRms();
		Rms.getInfo();
		Rms.closeRms();
		assertEquals(60, Rms.m_i_Volume);
		assertFalse(Rms.m_b_SoundOn);
	}
}
