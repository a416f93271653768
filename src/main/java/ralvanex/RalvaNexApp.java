/*
 * MIDlet entry point. The first startApp, when nothing is on screen yet, builds the game view and
 * its proxy, loads the leaderboard into both and shows the start-up canvas, whose thread then
 * shows the game. Later calls just restore the current screen, and destruction saves the volume
 * settings.
 */
package ralvanex;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class RalvaNexApp extends MIDlet
{


	public boolean m_b_FirstIn = true;
	public GameView m_GameView = null;
	public char [][] m_score_name=new char[5][20];
	public int  [] m_score_score=new int[5];
	static RalvaNexApp instance = null;
       Logo m_Logo = null;

       static gameProxy m_gameProxy=null;

	public RalvaNexApp()
	{
		// Must be set here, before startApp builds gameProxy, because the proxy's constructor
		// reads this field as its MIDlet.
		instance = this;
		m_Logo = new Logo(this);

	}

	protected void pauseApp()
	{

		//暂停游戏

                Logo.canGo = false;
	}

	protected void startApp() throws MIDletStateChangeException
	{

                Logo.canGo = true;

		Displayable d = Display.getDisplay(this).getCurrent();

                if (d == null)
                {
			m_GameView = new GameView(this);

                        //create game proxy
                        m_gameProxy=new gameProxy(m_GameView);
                        m_gameProxy.readRank();
                        // The view shares the proxy's array, so in-place inserts made later by
                        // WriteRank show in the view without copying.
                        m_GameView.rank=m_gameProxy.getRank();

			Display.getDisplay(this).setCurrent(m_Logo);
			m_Logo.start();
		}
		else
			Display.getDisplay(this).setCurrent(d);
	}

	public void GotoGame()
	{
	        m_GameView.Game_Create();
                 
		Display.getDisplay(this).setCurrent(m_GameView);

                m_Logo = null;

                System.gc();
	}

	public void destroyApp(boolean unconditional)
	{

                        // Opens, writes and closes the settings store in that order, since setInfo
                        // needs the store open.
                        Rms.initRms ();
                        Rms.setInfo(Rms.m_i_Volume);
                        Rms.closeRms();

	}

	public static void quitApp()
	{
		instance.destroyApp(true);
		instance.notifyDestroyed();
		// Cleared after notifyDestroyed, so static callers must not use it afterwards.
		instance = null;
	}
}
