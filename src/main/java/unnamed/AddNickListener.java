package unnamed;

import com.mg.ola.me.main.OlaMEMIDlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * "Thêm nick" on a buddy list (FriendListScreen.addFriendCommand): asks for the nick in a text box, then asks
 * the server to add it to the group of the selected row of that list (packet 15); the answer adds the row.
 */
final class AddNickListener implements BoardListener, CommandListener {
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
        box = new TextBox(Strings.getInstance().addNickLabel, "", 40, TextField.ANY);
        ok = new Command(Strings.getInstance().okLabel, Command.OK, 1);
        box.addCommand(ok);
        box.addCommand(new Command(Strings.getInstance().cancelLabel, Command.CANCEL, 2));
        box.setCommandListener(this);
        OlaMEMIDlet.display.setCurrent(box);
    }

    public void commandAction(Command c, Displayable d) {
        OlaMEMIDlet.display.setCurrent(MainCanvas.getInstance());
        if (c != ok) {
            return;
        }
        String nick = Fonts.trim(box.getString());
        if (nick.length() == 0) {
            MainCanvas.showNotification(Strings.getInstance().enterNickPrompt, 5);
            return;
        }
        // A list with no groups has nowhere to put the nick, so the empty-contacts message is
        // shown instead.
        String group = groupOf(list.getList());
        if (group == null) {
            MainCanvas.showNotification(Strings.getInstance().emptyContactsMessage, 5);
            return;
        }
        MainCanvas.showDefaultDialog();
        // Second argument: 1 for the Yahoo list, 0 for any other. The dialog stays up until the
        // server answers.
        ServerConnection.getInstance().addFriend(nick, group, (short) (list == MainCanvas.yahooContacts ? 1 : 0));
    }

    /** The group of the selected row (the row itself, or the group holding the contact), else the first group. */
    private static String groupOf(ContactList contacts) {
        // The selection may be null. The loop is then skipped and the first group is used.
        TreeNode selected = contacts.getNode(contacts.getSelected());
        TreeNode[] groups = contacts.roots;
        if (groups == null || groups.length == 0) {
            return null;
        }
        // Only one level is searched: a group row itself, or a direct child of it.
        for (int i = 0; selected != null && i < groups.length; i++) {
            if (groups[i] == selected) {
                return groups[i].getName();
            }
            TreeNode[] members = groups[i].getChildren();
            for (int j = 0; members != null && j < members.length; j++) {
                if (members[j] == selected) {
                    return groups[i].getName();
                }
            }
        }
        return groups[0].getName();
    }
}
