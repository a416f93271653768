/*
 * Plays each game to a full board with fillAndLose and checks what follows the loss, which depends
 * on whether the score beats the fifth entry in the proxy's rank list. Setup calls home() and then
 * play(), so each test starts on a fresh board. A score that does not beat fifth place leads to
 * the lose menu; a higher one leads to the name dialog, a stored ranking and the TOP5 screen.
 */
package ralvanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.Test;

public class GameOverTest extends Phone
{
	@Before
	public void newBoard() throws InterruptedException
	{
		home();
		play();
	}

	//棋盘满了游戏结束; 分数不超过第五名: 失败菜单(新游戏; 保存退出)
	@Test
	public void lowScoreShowsLoseMenu() throws InterruptedException
	{
		// Fifth place is 5 and the loss below also scores 5, so it does not beat it and the lose
		// menu appears.
		RalvaNexApp.m_gameProxy.getRank()[4] = new RankItem("E", 5);
		fillAndLose(5);
		await(() -> v.m_bShowLoseMenu);
		key(DOWN);
		assertEquals(1, v.m_LoseMenuNum);
		// UP returns to item 0, new game, which resets the score and deals three fixed balls.
		key(UP, FIRE);
		assertEquals(GameView.NONE_SELECTED, v.m_GameState);
		assertEquals(0, v.m_i_Score);
		assertEquals(3, count(GameView.FIX_BALL));

		//新的一局照样能保存、继续
		v.m_i_Score = 15;
		// LeftKey opens the in-game menu, two DOWNs reach save and quit, and FIRE on the cover
		// then resumes that saved game with its score of 15.
		key(GameView.LeftKey, DOWN, DOWN, FIRE);
		key(FIRE);
		assertEquals(15, v.m_i_Score);

		fillAndLose(0);
		await(() -> v.m_bShowLoseMenu);
		// The lose menu's second item goes to the cover; the next start deals a fresh board
		// instead of resuming the earlier save.
		key(DOWN, FIRE);
		assertEquals(GameView.COVERING, v.m_GameState);
		key(FIRE);
		assertEquals(0, v.m_i_Score);
		assertEquals(3, count(GameView.EMERGING_BALL));
	}

	//分数更高: 问是否刷新排行榜; 取消回封面; 确定后输入姓名, 排进前五名, 存在 gameid 下并显示
	@Test
	public void highScoreEntersLeaderboard() throws Exception
	{
		String[] names = {"A", "B", "C", "D", "E"};
		int[] scores = {50, 40, 20, 10, 5};
		RankItem[] rank = RalvaNexApp.m_gameProxy.getRank();
		for (int i = 0; i < 5; i++)
			rank[i] = new RankItem(names[i], scores[i]);
		// 30 beats fifth place (5), so the lose menu stays hidden and the ranking question is
		// shown.
		fillAndLose(30);
		assertFalse(v.m_bShowLoseMenu);
		await(() -> display().getCurrent() == v.inputName);
		command("取消");
		await(() -> display().getCurrent() == v && v.m_GameState == GameView.COVERING);

		play();
		fillAndLose(30);
		await(() -> display().getCurrent() == v.inputName);
		command("确定");
		// The name form is a different Form from inputName; the wait ends once it is current.
		await(() -> display().getCurrent() instanceof Form && display().getCurrent() != v.inputName);
		((TextField) ((Form) display().getCurrent()).get(0)).setString("Tom");
		command("确定");
		await(() -> display().getCurrent() == v && v.m_GameState == GameView.TOP5);

		// A separate gameProxy reads the stored ranking, proving Tom30 was saved and not only
		// shown; 30 goes between 40 and 20, pushing E5 out.
		gameProxy stored = new gameProxy(v);
		stored.readRank();
		String[] expected = {"A50", "B40", "Tom30", "C20", "D10"};
		for (int i = 0; i < 5; i++)
		{
			assertEquals(expected[i], GameView.rank[i]._username + GameView.rank[i]._score);
			assertEquals(expected[i], stored.getRank()[i]._username + stored.getRank()[i]._score);
		}
	}
}
