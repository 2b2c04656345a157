package unnamed;

import com.mg.ola.me.main.OlaMEMIDlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * MenuScreen command "Đổi thông điệp" (offered while available): asks for a new status message and sends it
 * with the current presence of this list's network; my own row and the public room show it.
 */
final class CallListener implements BoardListener, CommandListener {
    private static final int MAX_LENGTH = 100;

    private final MenuScreen owner;
    private TextBox box;
    private Command okCommand;

    CallListener(MenuScreen owner) {
        this.owner = owner;
    }

    public void invoke() {
        ask(Strings.getInstance().newMessageLabel);
    }

    /** Opens the text box titled title, holding the current status message. */
    void ask(String title) {
        String current = MainCanvas.statusMessage == null ? "" : MainCanvas.statusMessage;
        // Cut to 100 characters, since a TextBox rejects initial text longer than its maximum
        // size.
        if (current.length() > MAX_LENGTH) {
            current = current.substring(0, MAX_LENGTH);
        }
        box = new TextBox(title, current, MAX_LENGTH, TextField.ANY);
        // Kept so commandAction can tell OK from Back by identity.
        okCommand = new Command(Strings.getInstance().okLabel, Command.OK, 1);
        box.addCommand(okCommand);
        box.addCommand(new Command(Strings.getInstance().backLabel, Command.BACK, 2));
        box.setCommandListener(this);
        OlaMEMIDlet.display.setCurrent(box);
    }

    public void commandAction(Command c, Displayable d) {
        // The canvas returns on OK and Back alike.
        OlaMEMIDlet.display.setCurrent(MainCanvas.getInstance());
        if (c == okCommand) {
            // Trimmed; an empty message is still sent and shown.
            String text = box.getString().trim();
            // Service 0 goes as protocol 0 with presenceStatus; any other service goes as protocol
            // 1 with yahooPresence.
            short protocol = owner.service == 0 ? (short) 0 : (short) 1;
            short presence = protocol == 0 ? MainCanvas.presenceStatus : MainCanvas.yahooPresence;
            ServerConnection.getInstance().sendStatus(presence, (short) 0, text, protocol, false);
            owner.updateStatus(text);
        }
        // A new box is built on every ask.
        box = null;
    }
}
