package unnamed;

import com.mg.ola.me.main.OlaMEMIDlet;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * PlayerForm's "Gửi qua SMS" form: OK sends the media's link to the phone number entered (an SMS, which
 * this host cannot send: UserDialog reports it as not sent); Cancel goes back to the player.
 */
final class FormListener implements CommandListener {
    private final PlayerForm form;
    private final TextField phone;
    private final Form phoneForm;

    FormListener(PlayerForm form, TextField phone, Form phoneForm) {
        this.form = form;
        this.phone = phone;
        this.phoneForm = phoneForm;
    }

    public void commandAction(Command c, Displayable d) {
        // Any command other than OK counts as cancel and returns to the player.
        if (c.getCommandType() != Command.OK) {
            OlaMEMIDlet.display.setCurrent(this.form);
            return;
        }
        // The number is trimmed, so surrounding spaces do not fail the check.
        String number = this.phone.getString().trim();
        if (!validNumber(number)) {
            Alert alert = new Alert(null, Strings.getInstance().invalidPhoneMessage, null, AlertType.ERROR);
            alert.setTimeout(2000);
            // The alert shows for 2 seconds, then the number form returns so the entry can be
            // corrected.
            OlaMEMIDlet.display.setCurrent(alert, this.phoneForm);
            return;
        }
        // The media id is read while the player form is still open, before it closes.
        String code = PlayerForm.getMedia(this.form).getId();
        MainCanvas.closePlayerForm();
        MainCanvas.showUserDialog(Strings.getInstance().tapToViewMessage + " http://m.media.example/v=3.13/d=true/c=" + code,
                number, null);
    }

    /** At least 9 digits, nothing else but a leading '+'. */
    private static boolean validNumber(String number) {
        // "+123456789" passes with 9 digits. "12345678" has too few digits, and "12 3456789" fails
        // on the space.
        int digits = 0;
        for (int i = 0; i < number.length(); i++) {
            char ch = number.charAt(i);
            if (ch >= '0' && ch <= '9') {
                digits++;
            } else if (!(ch == '+' && i == 0)) {
                return false;
            }
        }
        return digits >= 9;
    }
}
