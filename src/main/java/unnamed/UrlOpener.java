package unnamed;

import com.mg.ola.me.main.OlaMEMIDlet;

/**
 * Opens a WAP link in the phone's browser through the MIDlet's platformRequest, on its own thread because
 * the call may block until the user answers the platform's prompt.
 */
public final class UrlOpener extends Thread {
    private final String url;

    public UrlOpener(String url) {
        this.url = url;
    }

    public void run() {
        if (this.url == null || this.url.length() == 0) {
            return;
        }
        try {
            OlaMEMIDlet.instance.platformRequest(this.url);
        } catch (Throwable e) {
            MainCanvas.showDefaultMessage(Strings.getInstance().phoneNoFeatureMessage);
        }
    }
}
