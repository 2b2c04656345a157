package unnamed;

import com.mg.ola.me.main.OlaMEMIDlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * "Thêm nhóm" on a buddy list (FriendListScreen.addGroupCommand): asks for the group name in a text box, then asks
 * the server to add the group to that list (packet 17); the answer adds the group row.
 */
final class AddGroupListener implements BoardListener, CommandListener {
    private TextBox box;
    private Command ok;
    /** The buddy list the command was chosen on. */
    private MenuScreen list;

    public void invoke() {
        Screen current = MainCanvas.getCurrentScreen();
        // Falls back to the active contacts when the current screen is not a list; nothing happens
        // when neither exists.
        list = current instanceof MenuScreen ? (MenuScreen) current : MainCanvas.activeContacts;
        if (list == null) {
            return;
        }
        box = new TextBox(Strings.getInstance().enterGroupNameLabel, "", 32, TextField.ANY);
        ok = new Command(Strings.getInstance().okLabel, Command.OK, 1);
        box.addCommand(ok);
        box.addCommand(new Command(Strings.getInstance().cancelLabel, Command.CANCEL, 2));
        box.setCommandListener(this);
        OlaMEMIDlet.display.setCurrent(box);
    }

    public void commandAction(Command c, Displayable d) {
        // The canvas comes back for both OK and Cancel before anything else.
        OlaMEMIDlet.display.setCurrent(MainCanvas.getInstance());
        if (c != ok) {
            return;
        }
        String name = Fonts.trim(box.getString());
        // Names of four characters or fewer after trimming are refused: "abcd" is rejected and
        // "abcde" passes.
        if (name.length() <= 4) {
            MainCanvas.showNotification(Strings.getInstance().groupNameLengthMessage, 5);
        } else if (list.getList().hasGroup(name)) {
            MainCanvas.showNotification(Strings.getInstance().groupExistsMessage, 5);
        } else {
            MainCanvas.showDefaultDialog();
            // Second argument: 1 for the Yahoo list, 0 for any other. The dialog stays up until
            // the server answers.
            ServerConnection.getInstance().addGroup(name, (short) (list == MainCanvas.yahooContacts ? 1 : 0));
        }
    }
}
