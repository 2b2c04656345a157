package unnamed;

import com.mg.ola.me.main.OlaMEMIDlet;

/**
 * OK of the phone-number box of MainCanvas.showAlertScreen(kind) ("Số điện thoại người nhận"): keeps the
 * number in MainCanvas.loginId, where MainCanvas.openMedia(code) puts it into the paid SMS, and opens the
 * recorder of the media kind (1 photo, 2 video, 3 audio) in the mode that sends the result by SMS once the
 * server has it (ServerEventHandler then calls MainCanvas.openMedia(code), which goes through UserDialog).
 */
final class AlertAction implements BoardListener {
    private final short alertId;

    AlertAction(short alertId) {
        this.alertId = alertId;
    }

    public void invoke() {
        AlertScreen box = MainCanvas.alertScreen;
        String number = box == null ? "" : box.getString().trim();
        MainCanvas.alertScreen = null;
        OlaMEMIDlet.display.setCurrent(MainCanvas.getInstance());
        if (number.length() == 0) {
            MainCanvas.showDefaultMessage(Strings.getInstance().enterReceiverPhoneMessage);
            return;
        }
        MainCanvas.loginId = number;
        if (this.alertId == 2) {
            PhotoState.reset();
            PhotoState.pendingResponse = true;
            MainCanvas.openHelp();
        } else if (this.alertId == 3) {
            AboutScreen.shareMode = false;
            AboutScreen.uploadMode = false;
            AboutScreen.pendingResponse = true;
            MainCanvas.openAbout();
        } else {
            MediaViewer.reset();
            MediaViewer.pendingSave = true;
            MainCanvas.openMedia((byte[]) null, true);
        }
    }
}
