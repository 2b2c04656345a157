/*
 * Lets the user choose which permissions the contact highlighted in the owning MenuScreen gets,
 * and sends that choice to the server. invoke stores the contact and builds a multiple-choice
 * list, and commandAction reads both once either command is chosen. Each ticked row adds one bit
 * to a flag value sent with the contact's id, and both fields are cleared afterwards.
 */
package unnamed;

import com.mg.ola.me.main.OlaMEMIDlet;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * MenuScreen command "Phân quyền": lets me choose what the highlighted nick may do (chat with me, send me
 * photos, invite me to group chats; none ticked: "Cấm hết quyền") and sends the choice (packet 55, one bit
 * per permission, guess).
 */
final class PinListener implements BoardListener, CommandListener {
    private final MenuScreen owner;
    private Contact contact;
    private List list;
    private Command okCommand;

    PinListener(MenuScreen owner) {
        this.owner = owner;
    }

    public void invoke() {
        // With no highlighted contact nothing is shown, so commandAction never runs without a
        // contact.
        contact = owner.getSelectedContact();
        if (contact == null) {
            return;
        }
        Strings s = Strings.getInstance();
        list = new List(s.grantToLabel + " " + contact.getNickname(), Choice.MULTIPLE,
                new String[]{s.allowChatWithYouLabel, s.allowSendPhotoLabel, s.allowGroupInviteLabel}, null);
        // All three rows start ticked, so confirming at once sends every permission.
        list.setSelectedFlags(new boolean[]{true, true, true});
        okCommand = new Command(s.okLabel, Command.OK, 1);
        list.addCommand(okCommand);
        list.addCommand(new Command(s.backLabel, Command.BACK, 2));
        list.setCommandListener(this);
        OlaMEMIDlet.display.setCurrent(list);
    }

    public void commandAction(Command c, Displayable d) {
        // Both OK and Back return to the canvas first; only OK sends anything.
        OlaMEMIDlet.display.setCurrent(MainCanvas.getInstance());
        if (c == okCommand) {
            int flags = 0;
            for (int i = 0; i < list.size(); i++) {
                if (list.isSelected(i)) {
                    // Row i sets bit i: ticking the first and third rows gives 1 | 4 = 5, and
                    // ticking none gives 0.
                    flags |= 1 << i;
                }
            }
            // The last argument is 0 when the owner's service is 0 and 1 for any other service.
            ServerConnection.getInstance().sendContactFlag(new String[]{contact.getId()}, (short) flags,
                    owner.service == 0 ? (byte) 0 : (byte) 1);
            if (flags == 0) {
                MainCanvas.showNotification(Strings.getInstance().denyAllLabel, 3);
            }
        }
        // Dropped so the next invoke starts fresh.
        list = null;
        contact = null;
    }
}
