/*
 * Runs one session by touch alone, from the cover through the board, the in-game and sound menus,
 * to the lose menu, checking the state after each touch. Fixed screen points pick cover items, the
 * soft buttons at the top corners and menu rows, and tap() picks board cells.
 */
package ralvanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class TouchTest extends Phone
{
	//点屏: 封面的项、软按钮、棋盘格子、游戏中菜单的行、失败菜单的行
	@Test
	public void touchPicksItemsButtonsCellsAndRows() throws InterruptedException
	{
		// This point on the cover opens help; the next touch turns to page 2 and (200,15), the
		// right soft button, returns to the cover.
		touch(120, 190);
		assertEquals(GameView.HELPING, v.m_GameState);
		touch(120, 150);
		assertEquals(2, v.Page);
		touch(200, 15);
		assertEquals(GameView.COVERING, v.m_GameState);

		// The second touch skips the intro if it shows.
		touch(120, 145);
		touch(120, 150);
		await(() -> v.m_GameState == GameView.NONE_SELECTED);
		clear();
		put(4, 4, GameView.RED_BALL);
		tap(4, 4);
		assertEquals(GameView.SELECT_BALL, v.m_Pane[4][4].PANE_STATE);
		tap(4, 6);
		await(() -> v.m_GameState == GameView.NONE_SELECTED && v.m_Pane[4][6].PANE_STATE == GameView.FIX_BALL);

		// (30,15) is the left soft button, which opens the in-game menu; (120,180) is its sound
		// row.
		touch(30, 15);
		assertEquals(1, v.m_PlayingState);
		touch(120, 180);
		assertEquals(GameView.SETTING, v.m_GameState);
		// X is derived from the screen's layout fields to land on the second choice, off.
		touch(v.left + v.fontWidth * 3 + 10 + Data.m_font_Large.charWidth('/') + 2, v.top + 5);
		assertEquals(1, v.setIndex);
		touch(30, 15);
		assertFalse(v.soundOn);
		assertEquals(1, v.m_PlayingState);
		// (120,110) is the menu's first row, return, which closes the menu.
		touch(120, 110);
		assertEquals(0, v.m_PlayingState);

		fillAndLose(0);
		await(() -> v.m_bShowLoseMenu);
		// (120,200) is the lose menu's second row, which leads to the cover.
		touch(120, 200);
		assertEquals(GameView.COVERING, v.m_GameState);
	}
}
