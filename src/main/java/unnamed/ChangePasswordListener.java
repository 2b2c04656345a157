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
 * ProfileScreen's "Đổi mật khẩu" (own profile): a form with the old password, the new one and the new one again.
 * Two different new ones get "2 mật khẩu phải giống nhau"; else packet 25 goes with MainCanvas.passwordChangePending set (a change
 * is pending: error 7 then says "Nhập sai mật khẩu cũ" and clears it; the server's OK, packet 25, says "Đã lưu xong").
 */
final class ChangePasswordListener implements BoardListener, CommandListener {
    private Form form;
    private TextField oldPassword;
    private TextField newPassword;
    private TextField again;
    private Command ok;

    public void invoke() {
        Strings s = Strings.getInstance();
        form = new Form(s.changePasswordLabel);
        // Each field is masked and holds at most 30 characters.
        oldPassword = new TextField(s.oldPasswordPrompt, "", 30, TextField.PASSWORD);
        newPassword = new TextField(s.newPasswordPrompt, "", 30, TextField.PASSWORD);
        again = new TextField(s.confirmPasswordLabel, "", 30, TextField.PASSWORD);
        form.append(oldPassword);
        form.append(newPassword);
        form.append(again);
        ok = new Command(s.okLabel, Command.OK, 1);
        form.addCommand(ok);
        form.addCommand(new Command(s.backLabel, Command.BACK, 1));
        form.setCommandListener(this);
        OlaMEMIDlet.display.setCurrent(form);
    }

    public void commandAction(Command c, Displayable d) {
        // Checked only on OK. The alert closes after 2 seconds back to the form, with the fields
        // as typed. The old password is not checked here.
        if (c == ok && !newPassword.getString().equals(again.getString())) {
            Alert alert = new Alert(null, Strings.getInstance().passwordMismatchMessage, null, AlertType.INFO);
            alert.setTimeout(2000);
            OlaMEMIDlet.display.setCurrent(alert, form);
            return;
        }
        // The canvas returns before the OK test, so Back leaves the form too.
        OlaMEMIDlet.display.setCurrent(MainCanvas.getInstance());
        if (c != ok) {
            return;
        }
        // Set before sending, so the reply, whether error 7 or OK, finds the change pending.
        MainCanvas.passwordChangePending = true;
        // The default dialog covers the wait for the server's reply.
        MainCanvas.showDefaultDialog();
        ServerConnection.getInstance().changePassword(oldPassword.getString(), newPassword.getString());
    }
}
