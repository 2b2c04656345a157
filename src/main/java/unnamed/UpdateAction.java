package unnamed;

import com.mg.ola.me.main.OlaMEMIDlet;

/**
 * "Tải" of "Cảnh Báo! Bạn đang sử dụng phiên bản Ola không hợp lệ. Bạn có muốn tải Ola không?"
 * (ServerEventHandler.onUpdateNotice): opens the MIDlet's download page (MIDlet-Info-URL) in the phone's
 * browser.
 */
final class UpdateAction implements BoardListener {
    private final ServerEventHandler handler;

    UpdateAction(ServerEventHandler handler) {
        this.handler = handler;
    }

    public void invoke() {
        MainCanvas.closeActiveDialog();
        String url = OlaMEMIDlet.instance.getAppProperty("MIDlet-Info-URL");
        if (url != null && url.trim().length() > 0) {
            MainCanvas.openWapLink(url.trim());
        }
    }
}
