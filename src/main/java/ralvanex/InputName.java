/*
 * Confirmation form that asks the player whether to refresh the leaderboard. OK marks the shared
 * notice as an upload event and starts name entry with the view's score. Cancel puts the game view
 * back in its covering state and shows it.
 */
package ralvanex;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

class InputName extends Form implements CommandListener
{
	GameView m_View = null;




	StringItem strItem = new StringItem("","是否需要刷新排行榜？");


	public InputName(GameView v)
	{
		super("梦幻多彩球");

		m_View = v;

		this.append(strItem);

	        this.addCommand(v.cmd_Cancel);
		this.addCommand(v.cmd_OK);
		this.setCommandListener(this);
	}


	public void commandAction(Command c, Displayable d)
	{
		if(c == m_View.cmd_OK)
		{
                        // Set so that the shared notice screen, if shown, treats its commands as
                        // an upload retry.
                        RalvaNexApp.m_gameProxy._notice.event=ClientProxy.Event_UploadScore;
                        RalvaNexApp.m_gameProxy.UpAndQueryRank(m_View.iScore,ClientProxy.RankMode_ASC,0,1,5);
		}
		else
			if(c == m_View.cmd_Cancel)
			{
				m_View.m_GameState = GameView.COVERING;
				m_View.Show();
				Display.getDisplay(RalvaNexApp.instance).setCurrent(m_View);
			}

	}

}
