/*
 * Concrete proxy that turns ClientProxy results into screens. A failed upload shows the notice
 * with OK and Cancel, and a failed query shows it with OK only. A successful query hands the
 * current rank array to the game view and opens its high-score screen, while a successful upload
 * shows nothing.
 */
package ralvanex;

import javax.microedition.lcdui.Display;

public class gameProxy extends ClientProxy {

    GameView _canvas;
    /**
     * Static and replaced each time a proxy is built; Notice keeps its own static back-reference
     * to that proxy.
     */
    static Notice _notice=null;


    public gameProxy(GameView canvas) {
        super(RalvaNexApp.instance);
        this._canvas = canvas;
        _notice = new Notice(this);
    }

    @Override
    public void GotoGame(int event, boolean success) {

        switch (event) {
            case Event_UploadScore:
                if (!success) {
                    // 显示将分数上传失败的画面


                    _notice.event =  Event_UploadScore;
                    _notice.removeAllCommand();
                    _notice.addCommand(_notice.cmdOK);
                    _notice.addCommand(_notice.cmdCancel);
                    
                    
                  
                    Display.getDisplay(_app).setCurrent(_notice);
                }
                break;
            case Event_QueryRank:

                if (!success) {
                    // 显示查询排行榜失败的画面

                    _notice.event = Event_QueryRank;
                    _notice.removeAllCommand();
                    _notice.addCommand(_notice.cmdOK);
                     Display.getDisplay(_app).setCurrent(_notice);
                } else {
                    // 显示查询排行榜的画面并刷新排行榜


                    _canvas.rank=this.getRank();

                    _canvas.GotoHighScore();
                }
                break;
            default:
                break;
        }

    }
}
