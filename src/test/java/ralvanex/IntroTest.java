/*
 * Checks the first start from the cover: FIRE shows an intro whose position grows over time, one
 * more key deals the board with three fixed and three emerging balls at score 0, and the app's
 * first-in flag ends up false.
 */
package ralvanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class IntroTest extends Phone
{
	//第一次从封面开始: 滚动的介绍, 按一键得到新棋盘, 三个球和三个预告的球
	@Test
	public void firstPlayShowsIntroThenNewBoard() throws InterruptedException
	{
		key(FIRE);
		assertEquals(GameView.INTRO, v.m_GameState);
		int y = v.m_i_IntroPosY;
		// Waiting for the position to move past its first value shows the intro is scrolling
		// before the key is sent.
		await(() -> v.m_i_IntroPosY > y);
		key(DOWN);
		assertEquals(GameView.NONE_SELECTED, v.m_GameState);
		assertFalse(RalvaNexApp.instance.m_b_FirstIn);
		assertEquals(0, v.m_i_Score);
		assertEquals(3, count(GameView.FIX_BALL));
		assertEquals(3, count(GameView.EMERGING_BALL));
	}
}
