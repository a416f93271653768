/*
 * Drives the cover menu of the running game with simulated key presses and checks the selection
 * index, state and page counters the shared GameView exposes. Each test starts from home(), which
 * puts the view back on the cover with item 0 selected, so every key sequence counts steps from
 * the first item. The leaderboard tests write into the app's proxy rank data before opening the
 * screen.
 */
package ralvanex;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

public class CoverTest extends Phone
{
	@Before
	public void cover() throws InterruptedException
	{
		home();
	}

	//上下键在六项间移动并绕回, 确定键打开所选的一项
	@Test
	public void coverMenuMovesWrapsAndOpens() throws InterruptedException
	{
		// UP from item 0 wraps to the last of six items, index 5, and the following DOWN wraps
		// back to 0.
		key(UP);
		assertEquals(5, v.i_menuSelectNum);
		key(DOWN);
		assertEquals(0, v.i_menuSelectNum);
		// Three DOWNs from item 0 land on item 3, which FIRE opens as the about screen.
		key(DOWN, DOWN, DOWN, FIRE);
		assertEquals(GameView.ABOUT, v.m_GameState);
	}

	//帮助: 五页, 确定或下键往后翻, 上键往回翻, 都绕回; 右软键回封面
	@Test
	public void helpHasFivePages() throws InterruptedException
	{
		// Item 2 is help; the first FIRE inside it turns page 1 to page 2.
		key(DOWN, DOWN, FIRE);
		assertEquals(GameView.HELPING, v.m_GameState);
		key(FIRE);
		assertEquals(2, v.Page);
		// From page 2, four DOWNs go to 3, 4, 5, then wrap to 1.
		key(DOWN, DOWN, DOWN, DOWN);
		assertEquals(1, v.Page);
		key(UP);
		assertEquals(5, v.Page);
		key(GameView.RightKey);
		assertEquals(GameView.COVERING, v.m_GameState);
		// Leaving help puts Page back to 1, so the next visit starts on the first page.
		assertEquals(1, v.Page);
	}

	//关于: 两页, 同样翻
	@Test
	public void aboutHasTwoPages() throws InterruptedException
	{
		key(DOWN, DOWN, DOWN, FIRE, FIRE);
		assertEquals(2, v.AboutPage);
		key(DOWN);
		assertEquals(1, v.AboutPage);
		key(UP);
		assertEquals(2, v.AboutPage);
		key(GameView.RightKey);
		assertEquals(GameView.COVERING, v.m_GameState);
		assertEquals(1, v.AboutPage);
	}

	//排行榜: 显示存下的前五名(WriteRank 写的, readRank 读回), 空名字照样是空名字; 右软键回封面
	@Test
	public void leaderboardShowsStoredTopFive() throws InterruptedException
	{
		ClientProxy proxy = RalvaNexApp.m_gameProxy;
		proxy.WriteRank(30, "Ann");
		proxy.WriteRank(10, "");
		// Slot 0 is overwritten only in memory; readRank reloads from storage, so the expected
		// list has no "x99".
		proxy.getRank()[0] = new RankItem("x", 99);
		proxy.readRank();
		home();
		key(DOWN, FIRE);
		assertEquals(GameView.TOP5, v.m_GameState);
		// Each entry is name plus score: the empty name gives just "10", and each unused slot has
		// an empty name and score 0, giving "0".
		String[] expected = {"Ann30", "10", "0", "0", "0"};
		for (int i = 0; i < 5; i++)
			assertEquals(expected[i], GameView.rank[i]._username + GameView.rank[i]._score);
		key(GameView.RightKey);
		assertEquals(GameView.COVERING, v.m_GameState);
	}

	//查排行榜失败(先前上传失败过): 通知画面是查询失败, 只有确定, 确定回封面
	@Test
	public void leaderboardQueryFailureNoticeLeadsBackToCover() throws InterruptedException
	{
		gameProxy proxy = RalvaNexApp.m_gameProxy;
		proxy.GotoGame(ClientProxy.Event_UploadScore, false);
		proxy.GotoGame(ClientProxy.Event_QueryRank, false);
		await(() -> display().getCurrent() == gameProxy._notice);
		assertEquals(ClientProxy.Event_QueryRank, gameProxy._notice.event);
		// The query-failure notice offers exactly one command.
		assertEquals(1, display().getCurrentUI().getCommandsUI().size());
		command("确定");
		// command() calls the listener directly, so sync() waits for any display change it queued
		// before the state is checked.
		sync();
		assertEquals(GameView.COVERING, v.m_GameState);
		assertEquals(v, display().getCurrent());
	}
}
