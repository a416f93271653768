/*
 * Full-screen start-up canvas whose background thread builds the game and switches the display to
 * the game view. The run loop body executes once, because the flag is cleared at the start of the
 * first pass.
 */
package ralvanex;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//使游戏具有显示起动画面的功能
public class Logo extends Canvas implements Runnable  {
   
		   RalvaNexApp m_App   =null;
		   int mode=3;
                
                 boolean bl_run=true;
                 
                 
                 
                 /**
                  * Drawn only when set; cleared once the game view is shown.
                  */
                 Image imgLogo = null;
                 
		   public Logo(RalvaNexApp p) {
			   this.setFullScreenMode(true);
			   m_App=p;
			   
		    }

		   public void start(){
		       new Thread(this).start();
		    }


                   /**
                    * The MIDlet clears this on pause and sets it again on start.
                    */
                   static boolean canGo = true;

		   public void run(){
					while(bl_run){
							    bl_run=false;
                                                        m_App.m_b_FirstIn = true;
							m_App.m_GameView.Game_Create();
							Display.getDisplay(m_App).setCurrent(m_App.m_GameView);
							imgLogo = null;
					}

		    }


			protected void paint(Graphics g) {
				
				if(imgLogo != null) 
				{
					g.drawImage(imgLogo,0,0,Graphics.TOP|Graphics.LEFT);
				}
				
				
				
			 }


	   }
