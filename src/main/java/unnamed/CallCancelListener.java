package unnamed;

import com.mg.ola.me.main.OlaMEMIDlet;

import javax.microedition.lcdui.Displayable;

/** Cancel of the warning before a "call" link: closes it and shows again the form the link came from. */
final class CallCancelListener implements BoardListener {
    private final boolean restorePrevious;
    private final Displayable previous;

    CallCancelListener(boolean restorePrevious, Displayable previous) {
        this.restorePrevious = restorePrevious;
        this.previous = previous;
    }

    public void invoke() {
        MainCanvas.closeActiveDialog();
        // With restorePrevious false the dialog is only closed and whatever lies under it stays
        // shown.
        if (this.restorePrevious) {
            OlaMEMIDlet.display.setCurrent(this.previous);
        }
    }
}
