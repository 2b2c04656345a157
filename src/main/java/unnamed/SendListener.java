/*
 * Sends a one-off text to the contact highlighted in a MenuScreen. invoke() saves the contact and
 * shows a TextBox; commandAction() then returns to MainCanvas and sends the text if OK was chosen.
 * The contact and box fields carry that state between the two calls and are cleared at the end.
 */
package unnamed;

import com.mg.ola.me.main.OlaMEMIDlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * MenuScreen command "Gửi" (also the '#' and '*' keys): asks for a text and sends it to the highlighted nick
 * without opening a chat.
 */
final class SendListener implements BoardListener, CommandListener {
    private final MenuScreen owner;
    private Contact contact;
    private TextBox box;
    private Command okCommand;

    SendListener(MenuScreen owner) {
        this.owner = owner;
    }

    public void invoke() {
        contact = owner.getSelectedContact();
        if (contact == null) {
            return;
        }
        // The box title falls back to the contact id when the nickname is null.
        String name = contact.getNickname() != null ? contact.getNickname() : contact.getId();
        box = new TextBox(Strings.getInstance().sendLabel + " " + name, "", 500, TextField.ANY);
        okCommand = new Command(Strings.getInstance().sendLabel, Command.OK, 1);
        box.addCommand(okCommand);
        box.addCommand(new Command(Strings.getInstance().backLabel, Command.BACK, 2));
        box.setCommandListener(this);
        OlaMEMIDlet.display.setCurrent(box);
    }

    public void commandAction(Command c, Displayable d) {
        // The canvas comes back for either command, before anything is sent.
        OlaMEMIDlet.display.setCurrent(MainCanvas.getInstance());
        String text = box.getString().trim();
        // Text that is only spaces counts as empty and is not sent. Back sends nothing.
        if (c == okCommand && text.length() > 0) {
            ServerConnection.getInstance().sendMessage(new String[]{contact.getId()}, text, contact.getType());
            MainCanvas.showDefaultMessage(Strings.getInstance().sendSuccessLabel);
        }
        box = null;
        contact = null;
    }
}
