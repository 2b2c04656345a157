package unnamed;

import com.mg.ola.me.main.OlaMEMIDlet;

import javax.microedition.lcdui.Displayable;

/** Cancel of the warning before a "call" link: closes it and shows again the form the link came from. */
final class CallCancelListener implements BoardListener {
    private final boolean flag;
    private final Displayable previous;

    CallCancelListener(boolean flag, Displayable previous) {
        this.flag = flag;
        this.previous = previous;
    }

    public void invoke() {
        MainCanvas.closeActiveDialog();
        if (this.flag) {
            OlaMEMIDlet.display.setCurrent(this.previous);
        }
    }
}
