package unnamed;

import com.mg.ola.me.main.OlaMEMIDlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

/**
 * A one-line entry box shown over the canvas (MainCanvas.showAlert / showAlertScreen: the receiver's phone
 * number for a media sent by SMS). OK runs the listener given with setListener(); Back returns to the canvas.
 */
public class AlertScreen extends TextBox implements CommandListener {
    private final Command okCommand;
    private final Command backCommand;
    private BoardListener listener;

    public AlertScreen(String title, String text, int maxSize, int constraints) {
        super(title, text, maxSize, constraints);
        this.okCommand = new Command(Strings.getInstance().okLabel, Command.OK, 1);
        this.backCommand = new Command(Strings.getInstance().backLabel, Command.BACK, 1);
        addCommand(this.okCommand);
        addCommand(this.backCommand);
        setCommandListener(this);
    }

    /** The listener OK runs; it reads the text with getString(). */
    public void setListener(BoardListener listener) {
        this.listener = listener;
    }

    public void commandAction(Command c, Displayable d) {
        // OK with no listener falls through and acts like Back.
        if (c == this.okCommand && this.listener != null) {
            // The listener must bring the canvas back itself; this box stays on screen otherwise.
            this.listener.invoke();
            return;
        }
        // Clears the global reference only if it still points at this box, so a newer box is not
        // dropped.
        if (MainCanvas.alertScreen == this) {
            MainCanvas.alertScreen = null;
        }
        OlaMEMIDlet.display.setCurrent(MainCanvas.getInstance());
    }
}
