/*
 * Error screen that gameProxy shows when a score upload or a rank query fails. The event field,
 * set before the screen is shown, picks both the two lines of text drawn and what each command
 * does. For an upload, OK retries with the game view's score and Cancel returns to the game; for a
 * query, OK returns to the game.
 */
package ralvanex;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

class Notice extends Canvas implements CommandListener {

    /**
     * Holds one of the ClientProxy event codes; any other value draws only the black background
     * and ignores commands.
     */
    public int event=0;

    public Notice(gameProxy p){
        this.setCommandListener(this);
        _proxy=p;
    }
    /**
     * Static, so the proxy passed to the most recently built Notice is the one every Notice uses.
     */
    public static gameProxy _proxy=null;

    public Command cmdOK = new Command("确定", Command.OK, 1);
    public Command cmdCancel = new Command("取消", Command.CANCEL, 1);

    /**
     * Lets the proxy reset the commands before adding only those that fit the current event.
     */
    public void removeAllCommand(){
        this.removeCommand(cmdOK);
        this.removeCommand(cmdCancel);
    }


     public void commandAction(javax.microedition.lcdui.Command c,Displayable d) {
       switch(event){
            case ClientProxy.Event_UploadScore:
             if (c == cmdOK) {
                 // Retries through the app-wide proxy, which opens the name form again.
                 RalvaNexApp.m_gameProxy.UpAndQueryRank(_proxy._canvas.m_i_Score,ClientProxy.RankMode_ASC,0,1,5);
                } else if (c==cmdCancel)
                     {
                        _proxy._canvas.m_GameState = GameView.COVERING;
                        _proxy._canvas.Show();
                        Display.getDisplay(_proxy._app).setCurrent(_proxy._canvas);

                    }
             break;
             case ClientProxy.Event_QueryRank:
               if (c == cmdOK) {
                   _proxy._canvas.m_GameState = GameView.COVERING;
                        _proxy._canvas.Show();
                        Display.getDisplay(_proxy._app).setCurrent(_proxy._canvas);
                     
               }
               break;
       }
       
    }

    public void keyPressed(int keyCode) {

    }

    public void paint(Graphics g)
    {
        g.setFont( Data.m_font_Small);
        g.setColor(0,0,0);
        // Text is centred horizontally at half the width; the first line sits 30 pixels above the
        // vertical middle and the second line at it.
        g.fillRect(0,0,this.getWidth(),this.getHeight());
        g.setColor(0xffffff);
         switch(event){
         case ClientProxy.Event_UploadScore:
             g.drawString("网络连接出错，积分上传失败。", this.getWidth()>>1, (this.getHeight()>>1)-30, Graphics.TOP|Graphics.HCENTER);
            g.drawString( "您要重新上传积分吗？", this.getWidth()>>1, (this.getHeight()>>1), Graphics.TOP|Graphics.HCENTER);
             break;
             case ClientProxy.Event_QueryRank:
             g.drawString("网络连接出错，查询排行榜失败。", this.getWidth()>>1, (this.getHeight()>>1)-30, Graphics.TOP|Graphics.HCENTER);
             g.drawString( "请返回主菜单。", this.getWidth()>>1, (this.getHeight()>>1), Graphics.TOP|Graphics.HCENTER);

             break;
         }  
    }
}
