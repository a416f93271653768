/*
 * Name-entry screen for a finished game: it displays itself as soon as it is built. Its OK command
 * writes the held score with the typed name into the leaderboard through the proxy, which then
 * moves on to the rank display.
 */
package ralvanex;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class InputNameForm implements CommandListener {

    private Command cmdOK = null;
    private TextField tInput = null;
    private  int score=0;
    private ClientProxy proxy=null;

    
    

    public InputNameForm(ClientProxy gameProxy,int score ) {
        this.score=score;
        this.proxy=gameProxy;
        Form form = new Form("");
        // The name field accepts at most seven characters of any kind.
        tInput = new TextField("请输入姓名:", "", 7, TextField.ANY);
        cmdOK = new Command("确定", Command.SCREEN, 0);

        form.append(tInput);

        form.addCommand(cmdOK);
        form.setCommandListener(this);
        Display.getDisplay(gameProxy._app).setCurrent( form);
    }

    public void commandAction(Command command, Displayable displayable) {

        if (command.equals(cmdOK)) {
            String name = tInput.getString();
            // writeUTF cannot write null, so a null string is turned into an empty name before
            // WriteRank serializes it.
            if(name==null)
                name="";
            this.proxy.WriteRank(score, name);
        }

    }
  
}
