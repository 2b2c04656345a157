/*
 * Dispatches the commands of the text box that PlayerForm opens for posting to Ola ME. A Back-type
 * command is handled first; every other command is told apart only by its priority. Priority 0
 * posts, 1 clears the box, and any other value closes the player.
 */
package unnamed;

import com.mg.ola.me.main.OlaMEMIDlet;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

/**
 * PlayerForm's "Gửi ME" text box: OK posts the text to Ola ME with the played media attached, Xóa empties
 * the box, Back returns to the player and Đóng closes the player.
 */
final class TextBoxListener implements CommandListener {
    private final PlayerForm form;
    private final TextBox box;

    TextBoxListener(PlayerForm form, TextBox box) {
        this.form = form;
        this.box = box;
    }

    public void commandAction(Command c, Displayable d) {
        // BACK is tested before the priority switch, so a Back command never reaches the cases
        // below, whatever its priority.
        if (c.getCommandType() == Command.BACK) {
            OlaMEMIDlet.display.setCurrent(this.form);
            return;
        }
        switch (c.getPriority()) {
            case 0: {
                String text = this.box.getString().trim();
                // Text that is empty after trimming is not posted: a two-second alert shows, then
                // the box returns with its content kept.
                if (text.length() == 0) {
                    Alert alert = new Alert(null, Strings.getInstance().enterMeContentMessage, null, AlertType.INFO);
                    alert.setTimeout(2000);
                    OlaMEMIDlet.display.setCurrent(alert, this.box);
                    return;
                }
                // The media id is read from the form before closePlayerForm runs below.
                String code = PlayerForm.getMedia(this.form).getId();
                ServerConnection.getInstance().sendPost(text, code);
                MainCanvas.notifyMediaSent(text, code);
                MainCanvas.closePlayerForm();
                MainCanvas.showDefaultMessage(Strings.getInstance().meMessageSentMessage);
                break;
            }
            case 1:
                this.box.setString("");
                break;
            default:
                MainCanvas.closePlayerForm();
                break;
        }
    }
}
