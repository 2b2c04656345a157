package unnamed;

import com.mg.ola.me.main.OlaMEMIDlet;

/** "Có" of "Bạn muốn tắt Ola?": closes the connection and ends the MIDlet. */
final class ExitConfirmListener implements BoardListener {
    ExitConfirmListener(MenuScreen owner) {
    }

    public void invoke() {
        MainCanvas.clearAllDialogs();
        ServerConnection.getInstance().sendLogout((byte) 0);
        OlaMEMIDlet.instance.notifyDestroyed();
    }
}
