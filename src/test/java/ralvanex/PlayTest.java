/*
 * Tests play on an empty board: setup goes home, starts a game and clears it, so each test sets up
 * its own balls with put() and reaches them by keys or taps. It covers cursor wrapping, moving
 * along free paths, new balls arriving, line removal and scoring through CheckRemove, level and
 * setting storage, the in-game menu, and save then continue.
 */
package ralvanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

public class PlayTest extends Phone
{
	@Before
	public void newBoard() throws InterruptedException
	{
		home();
		play();
		clear();
	}

	//光标键移动光标, 到边上绕回; 确定键选中球, 沿空路移到空格
	@Test
	public void keysMoveCursorAndBall() throws InterruptedException
	{
		put(4, 4, GameView.RED_BALL);
		// The cursor starts on row 4, so four UPs reach the top row and the fifth wraps to row 8.
		key(UP, UP, UP, UP);
		assertEquals(GameView.PANE_TOP, v.m_Pos_y);
		key(UP);
		assertEquals(GameView.PANE_TOP + 8 * GameView.PANE_SIZE, v.m_Pos_y);
		// DOWN wraps back to row 0; from column 4, five LEFTs go 3, 2, 1, 0, then wrap to 8.
		key(DOWN, LEFT, LEFT, LEFT, LEFT, LEFT);
		assertEquals(GameView.PANE_LEFT + 8 * GameView.PANE_SIZE, v.m_Pos_x);
		// RIGHT wraps to column 0, then four DOWNs and four RIGHTs bring the cursor back to (4,4)
		// on the red ball.
		key(RIGHT, DOWN, DOWN, DOWN, DOWN, RIGHT, RIGHT, RIGHT, RIGHT);
		key(FIRE);
		assertEquals(GameView.SELECT_BALL, v.m_Pane[4][4].PANE_STATE);
		// The target (0,2) is reached over an empty board, so the ball moves and the cell it left
		// is empty.
		key(UP, UP, UP, UP, LEFT, LEFT, FIRE);
		await(() -> v.m_GameState == GameView.NONE_SELECTED);
		assertEquals(GameView.NONE_BALL, v.m_Pane[4][4].PANE_STATE);
		assertEquals(GameView.FIX_BALL, v.m_Pane[0][2].PANE_STATE);
		assertEquals(GameView.RED_BALL, v.m_Pane[0][2].PANE_BALL);
	}

	//走不到的格子: 球不动, 仍被选中
	@Test
	public void walledCellIsNotReached() throws InterruptedException
	{
		// (7,8) and (8,7) block both neighbours of the corner (8,8), so no path reaches it.
		put(4, 4, GameView.RED_BALL);
		put(7, 8, GameView.BLUE_BALL);
		put(8, 7, GameView.BLUE_BALL);
		tap(4, 4);
		tap(8, 8);
		// A fixed sleep instead of await, since the expected result is that nothing changes.
		Thread.sleep(300);
		assertEquals(GameView.SELECTED, v.m_GameState);
		assertEquals(GameView.SELECT_BALL, v.m_Pane[4][4].PANE_STATE);
		assertEquals(GameView.NONE_BALL, v.m_Pane[8][8].PANE_STATE);
	}

	//没有消除时, 预告的球落下, 又来三个新的
	@Test
	public void newBallsComeWhenNothingVanished() throws InterruptedException
	{
		put(0, 0, GameView.RED_BALL);
		// One emerging ball set by hand, with the counters updated the same way fillBoard does.
		v.m_Pane[8][8].PANE_STATE = GameView.EMERGING_BALL;
		v.m_Pane[8][8].PANE_BALL = GameView.BLUE_BALL;
		v.m_i_EmergingRaw[0] = 8;
		v.m_i_EmergingColumn[0] = 8;
		v.m_i_EmergingCount = 1;
		v.m_i_BallCount++;
		tap(0, 0);
		tap(0, 1);
		await(() -> v.m_GameState == GameView.NONE_SELECTED);
		assertEquals(GameView.FIX_BALL, v.m_Pane[8][8].PANE_STATE);
		// With no line removed, the emerging ball at (8,8) becomes fixed; with the moved red ball
		// that makes 2 fixed, and three new emerging balls appear.
		assertEquals(2, count(GameView.FIX_BALL));
		assertEquals(3, count(GameView.EMERGING_BALL));
		assertEquals(0, v.m_i_Score);
	}

	//五个同色连成一线就消掉并计分; 分数到了 50 级别升高, 设置存下又读回
	@Test
	public void lineVanishesScoresAndRaisesLevel() throws Exception
	{
		// Four greens fill column 0 in rows 0 to 3; moving the fifth from (4,1) to (4,0) completes
		// a vertical line of five, and 48 + 5 = 53 passes 50.
		for (int i = 0; i < 4; i++)
			put(i, 0, GameView.GREEN_BALL);
		put(4, 1, GameView.GREEN_BALL);
		v.m_i_Score = 48;
		tap(4, 1);
		tap(4, 0);
		await(() -> count(GameView.FIX_BALL) == 0 && count(GameView.VANISHING_BALL) == 0);
		assertEquals(53, v.m_i_Score);
		assertEquals(1, v.m_i_CurrBKIndex);
		assertEquals(5, v.m_Setting.BALL_COLOR_LEVEL);

		// The level is cleared only in memory; LoadSetting reads 5 back from storage and returns
		// true, and once the "magiclinesetting" store is deleted it returns false.
		v.m_Setting.BALL_COLOR_LEVEL = 0;
		assertTrue(v.LoadSetting());
		assertEquals(5, v.m_Setting.BALL_COLOR_LEVEL);
		RecordStore.deleteRecordStore("magiclinesetting");
		assertFalse(v.LoadSetting());
	}

	//行、列、两条斜线都算, 不同色或不够五个不算; 六个多得分
	@Test
	public void checkRemoveCountsEveryDirection()
	{
		// Six yellows in row 8, five blues on the main diagonal, and on the other diagonal four
		// pinks from (3,8) to (6,5) with a red at (7,4).
		for (int i = 0; i < 6; i++)
			put(8, i, GameView.YELLOW_BALL);
		for (int i = 0; i < 5; i++)
			put(i, i, GameView.BLUE_BALL);
		for (int i = 0; i < 5; i++)
			put(3 + i, 8 - i, i == 4 ? GameView.RED_BALL : GameView.PINK_BALL);
		// (4,7) belongs to only four pinks, so nothing is removed and the score stays 0.
		assertFalse(v.CheckRemove(4, 7));
		assertEquals(0, v.m_i_Score);
		// Six yellows score 7 (0 to 7), then five blues score 5 (7 to 12).
		assertTrue(v.CheckRemove(8, 2));
		assertEquals(7, v.m_i_Score);
		assertTrue(v.CheckRemove(2, 2));
		assertEquals(12, v.m_i_Score);
		// 6 yellow plus 5 blue balls are now vanishing, making 11.
		assertEquals(11, count(GameView.VANISHING_BALL));
	}

	//游戏中菜单(左软键): 返回、新游戏、声音设置, 再回到游戏
	@Test
	public void inGameMenu() throws InterruptedException
	{
		put(2, 2, GameView.RED_BALL);
		v.m_i_Score = 20;
		// UP moves the cursor to row 3 before the menu opens; choosing item 0 closes the menu and
		// the cursor stays on row 3.
		key(UP, GameView.LeftKey);
		assertEquals(1, v.m_PlayingState);
		key(FIRE);
		assertEquals(0, v.m_PlayingState);
		assertEquals(GameView.PANE_TOP + 3 * GameView.PANE_SIZE, v.m_Pos_y);

		// The in-game menu has four items: return, new game, save and quit, sound; three DOWNs
		// from 0 reach sound.
		key(GameView.LeftKey, DOWN, DOWN, DOWN, FIRE);
		assertEquals(GameView.SETTING, v.m_GameState);
		// Cancelling the sound screen returns to the board with the menu still open.
		key(GameView.RightKey);
		assertEquals(GameView.NONE_SELECTED, v.m_GameState);
		assertEquals(1, v.m_PlayingState);
		key(UP);
		assertEquals(3, v.m_MenuNum);
		// From index 3, DOWN wraps to 0 and the next DOWN reaches item 1, new game.
		key(DOWN, DOWN, FIRE);
		assertEquals(0, v.m_PlayingState);
		assertEquals(0, v.m_i_Score);
		assertEquals(3, count(GameView.FIX_BALL));
		assertEquals(3, count(GameView.EMERGING_BALL));
	}

	//保存退出, 再从封面开始: 直接回到同样的棋盘和分数
	@Test
	public void saveAndContinue() throws InterruptedException
	{
		put(3, 5, GameView.COFFEE_BALL);
		put(6, 1, GameView.BLACK_BALL);
		v.m_i_Score = 35;
		key(GameView.LeftKey, DOWN, DOWN, FIRE);
		assertEquals(GameView.COVERING, v.m_GameState);
		// The board and score are wiped in memory, so the restored balls and score must come from
		// the saved copy.
		clear();
		v.m_i_Score = 0;
		key(FIRE);
		assertEquals(GameView.NONE_SELECTED, v.m_GameState);
		assertEquals(35, v.m_i_Score);
		assertEquals(2, count(GameView.FIX_BALL));
		assertEquals(GameView.COFFEE_BALL, v.m_Pane[3][5].PANE_BALL);
		assertEquals(GameView.BLACK_BALL, v.m_Pane[6][1].PANE_BALL);
	}
}
