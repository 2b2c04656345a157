/*
 * Every non-empty OK returns the display to the canvas before acting. Each recorder branch leaves
 * the text in that recorder's static fields, so the post is made only after the recorded media is
 * uploaded.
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
 * The text box of an Ola ME post (MeScreen.compose): OK sends the post (packet 106; a reply when it answers
 * a post), or for a post with a recording first opens the camera / video / audio recorder with the text as
 * the message the upload is posted with. Back returns to the canvas.
 */
final class MePostListener implements CommandListener {
    private final TextBox box;
    private final int attach;
    private final String code;
    /**
     * Zero means a new post; any other value makes OK send a reply to that post id.
     */
    private final long replyId;

    MePostListener(TextBox box, int attach, String code, long replyId) {
        this.box = box;
        this.attach = attach;
        this.code = code;
        this.replyId = replyId;
    }

    public void commandAction(Command c, Displayable d) {
        if (c.getCommandType() == Command.BACK) {
            OlaMEMIDlet.display.setCurrent(MainCanvas.getInstance());
            return;
        }
        // Trimmed, so text of only spaces counts as empty.
        String text = this.box.getString().trim();
        if (text.length() == 0) {
            Alert alert = new Alert(null, Strings.getInstance().enterMeContentMessage, null, AlertType.INFO);
            alert.setTimeout(2000);
            // The alert lasts two seconds, then the same box comes back with its text kept.
            OlaMEMIDlet.display.setCurrent(alert, this.box);
            return;
        }
        OlaMEMIDlet.display.setCurrent(MainCanvas.getInstance());
        switch (this.attach) {
            case MeScreen.ATTACH_PHOTO:
                // Clearing first drops flags like pendingSend or pendingSms left from an earlier
                // photo, so this upload is routed only to the post.
                MediaViewer.reset();
                MediaViewer.pendingPost = true;
                MediaViewer.postText = text;
                MainCanvas.openMedia(null, true);
                break;
            case MeScreen.ATTACH_VIDEO:
                PhotoState.reset();
                PhotoState.uploadMode = true;
                PhotoState.postText = text;
                MainCanvas.openVideoRecorder();
                break;
            case MeScreen.ATTACH_SOUND:
                // Share and SMS modes are switched off so the recording goes only to the ME post.
                AboutScreen.shareMode = false;
                AboutScreen.smsMode = false;
                AboutScreen.postMode = true;
                AboutScreen.postText = text;
                MainCanvas.openAudioRecorder();
                break;
            default:
                // A reply carries only the text and the post id, not the media code.
                if (this.replyId != 0L) {
                    ServerConnection.getInstance().sendReply(text, this.replyId);
                } else {
                    ServerConnection.getInstance().sendPost(text, this.code);
                }
                // This runs after a reply too, and is given the code even though the reply did not
                // send it.
                MainCanvas.notifyMediaSent(text, this.code);
                MainCanvas.showDefaultMessage(Strings.getInstance().meMessageSentMessage);
                break;
        }
    }
}
