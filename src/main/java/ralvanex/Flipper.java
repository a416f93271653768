/*
 * Timer task that calls the held view's Show whenever its Timer fires it.
 */
package ralvanex;

import java.util.TimerTask;

public class Flipper extends TimerTask {
    GameView m_View;

    public Flipper(GameView v) {
        m_View = v;
    }
    public void run() {
          m_View.Show();
    }
}
