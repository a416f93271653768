/*
 * Covers the sound settings screen, opened from the cover or from the in-game menu, and whether
 * the select and hit sounds play. The volume test steps Rms.m_i_Volume in steps of 20 and checks
 * it stays between 0 and 100 and is restored on cancel. The playback test listens for player
 * events to tell whether a sound played and at which volume.
 */
package ralvanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Vector;

import javax.microedition.media.PlayerListener;

import org.junit.Before;
import org.junit.Test;

public class SoundTest extends Phone
{
	@Before
	public void cover() throws InterruptedException
	{
		home();
	}

	//声音设置: 左右键选开或关; 确认保留并回到来处; 右软键取消并恢复音量; 开着时 0、1 键以 20 调音量, 在 0 到 100 之间
	@Test
	public void soundSettings() throws InterruptedException
	{
		// Cover item 4 opens sound settings with choice 0, on, selected; the volume is awaited
		// because showVolume may not be set at once.
		key(DOWN, DOWN, DOWN, DOWN, FIRE);
		assertEquals(GameView.SETTING, v.m_GameState);
		assertEquals(0, v.setIndex);
		await(() -> v.showVolume);
		key('0');
		assertEquals(100, Rms.m_i_Volume);
		// Each '1' lowers by 20: 100, 80, 60.
		key('1', '1');
		assertEquals(60, Rms.m_i_Volume);
		key(GameView.RightKey);
		assertEquals(GameView.COVERING, v.m_GameState);
		// Cancel restores the volume from before the screen opened.
		assertEquals(100, Rms.m_i_Volume);

		key(FIRE);
		await(() -> v.showVolume);
		// Six '1' presses from 100 give 80, 60, 40, 20, 0, and the last stays at 0.
		key('1', '1', '1', '1', '1', '1');
		assertEquals(0, Rms.m_i_Volume);
		key(LEFT);
		assertEquals(1, v.setIndex);
		await(() -> !v.showVolume);
		// With off chosen the volume is hidden and '0' leaves it at 0; RIGHT then LEFT ends on off
		// before FIRE.
		key('0', RIGHT, LEFT, FIRE);
		assertEquals(0, Rms.m_i_Volume);
		assertEquals(GameView.COVERING, v.m_GameState);
		assertFalse(v.soundOn);
		assertFalse(Rms.m_b_SoundOn);

		home();
		play();
		// From the in-game menu UP wraps to the sound item; confirming returns to the board with
		// the menu still open.
		key(GameView.LeftKey, UP, FIRE);
		assertEquals(GameView.SETTING, v.m_GameState);
		key(RIGHT, FIRE);
		assertEquals(GameView.NONE_SELECTED, v.m_GameState);
		assertEquals(1, v.m_PlayingState);
		assertTrue(v.soundOn);
	}

	static List<String> listen(Sound s)
	{
		// A Vector, since player events are added from the player's thread while the test polls
		// the list.
		List<String> events = new Vector<String>();
		s.player.addPlayerListener((p, event, data) -> events.add(event));
		return events;
	}

	//开着声音时选球响选择声, 消掉一行响消除声, 都按设定的音量; 关了就没有声音
	@Test
	public void soundsPlayOnlyWhenOn() throws InterruptedException
	{
		Rms.m_i_Volume = 60;
		play();
		clear();
		for (int i = 0; i < 4; i++)
			put(i, 0, GameView.GREEN_BALL);
		put(4, 1, GameView.GREEN_BALL);
		List<String> select = listen(v.m_wav_Select), hit = listen(v.m_wav_Hit);
		tap(4, 1);
		await(() -> select.contains(PlayerListener.END_OF_MEDIA));
		assertEquals(60, v.m_wav_Select.iVolume);
		assertTrue(hit.isEmpty());
		tap(4, 0);
		await(() -> hit.contains(PlayerListener.END_OF_MEDIA));
		assertEquals(60, v.m_wav_Hit.iVolume);

		// Opens sound settings from the in-game menu, switches sound off, confirms, then FIRE on
		// item 0 closes the menu.
		key(GameView.LeftKey, UP, FIRE, RIGHT, FIRE, FIRE);
		assertFalse(v.soundOn);
		// The select sound is created again and a listener is put on its player, so any playback
		// after this is caught.
		v.m_wav_Select.CreateWAV("/ralvanex/select.wav", false);
		List<String> silent = listen(v.m_wav_Select);
		put(2, 2, GameView.RED_BALL);
		tap(2, 2);
		Thread.sleep(500);
		assertTrue(silent.isEmpty());
		// Sound is switched back on the same way before the test ends.
		key(GameView.LeftKey, UP, FIRE, LEFT, FIRE, FIRE);
	}
}
