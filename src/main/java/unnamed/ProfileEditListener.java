/*
 * Handles the two commands of the own-profile edit form. Back returns to the canvas without
 * sending anything. Save checks the display name, fills in a blank introduction, and sends name,
 * introduction and birth date to the server while a wait dialog shows.
 */
package unnamed;

import com.mg.ola.me.main.OlaMEMIDlet;

import java.util.Date;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * ProfileScreen's edit form: "Lưu thông tin" sends the display name, introduction and birth date (packet 12;
 * the server's answer shows "Đã cập nhật thông tin thành công"), Back returns to the canvas.
 */
final class ProfileEditListener implements CommandListener {
    private final Form form;
    private final TextField name;
    private final TextField description;
    private final DateField birth;

    ProfileEditListener(Form form, TextField name, TextField description, DateField birth) {
        this.form = form;
        this.name = name;
        this.description = description;
        this.birth = birth;
    }

    public void commandAction(Command c, Displayable d) {
        // Only the command type is checked, so any command that is not BACK counts as save.
        if (c.getCommandType() == Command.BACK) {
            OlaMEMIDlet.display.setCurrent(MainCanvas.getInstance());
            return;
        }
        String nick = this.name.getString().trim();
        // A name that is blank after trimming is refused: the alert shows for 2000 ms, then the
        // form returns with its text kept.
        if (nick.length() == 0) {
            Alert alert = new Alert(null, Strings.getInstance().enterDisplayNamePrompt, null, AlertType.INFO);
            alert.setTimeout(2000);
            OlaMEMIDlet.display.setCurrent(alert, this.form);
            return;
        }
        String intro = this.description.getString().trim();
        if (intro.length() == 0) {
            // An empty introduction is sent as the empty label, not as "".
            intro = Strings.getInstance().emptyLabel;
        }
        Date date = this.birth.getDate();
        OlaMEMIDlet.display.setCurrent(MainCanvas.getInstance());
        MainCanvas.showDefaultDialog();
        // The birth date is sent as boxed epoch milliseconds, or null when no date was picked.
        ServerConnection.getInstance().updateProfile(nick, intro, date == null ? null : new Long(date.getTime()), null);
    }
}
