package unnamed;

import com.mg.ola.me.main.OlaMEMIDlet;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Displayable;

/**
 * OK of "Ola có khả năng bị đóng lại, tiếp tục không?" before a "call" link: asks the phone to call the number
 * (platformRequest); if the phone can only do it after Ola has ended, Ola ends. Otherwise the form the link
 * came from is shown again; a phone that cannot call is told so on the canvas.
 */
final class CallConfirmListener implements BoardListener {
    private final String url;
    private final boolean restorePrevious;
    private final Displayable previous;

    CallConfirmListener(String url, boolean restorePrevious, Displayable previous) {
        this.url = url;
        this.restorePrevious = restorePrevious;
        this.previous = previous;
    }

    public void invoke() {
        MainCanvas.closeActiveDialog();
        // A null url becomes the empty string, which gets no prefix.
        String number = this.url == null ? "" : this.url.trim();
        // "0912345" becomes "tel:0912345"; a number already starting with "tel:" is kept.
        if (number.length() > 0 && !number.startsWith("tel:")) {
            number = "tel:" + number;
        }
        try {
            // In MIDP, true means the MIDlet must exit before the phone can act on the request.
            if (OlaMEMIDlet.instance.platformRequest(number)) {
                OlaMEMIDlet.instance.notifyDestroyed();
                return;
            }
        } catch (ConnectionNotFoundException ex) {
            // stays on the canvas so that the message is seen
            MainCanvas.showDefaultMessage(Strings.getInstance().phoneNoFeatureMessage);
            // Returns without restoring the previous form.
            return;
        }
        if (this.restorePrevious) {
            OlaMEMIDlet.display.setCurrent(this.previous);
        }
    }
}
