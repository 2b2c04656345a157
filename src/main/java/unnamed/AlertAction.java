package unnamed;

import com.mg.ola.me.main.OlaMEMIDlet;

/**
 * OK of the phone-number box of MainCanvas.showAlertScreen(kind) ("Số điện thoại người nhận"): keeps the
 * number in MainCanvas.receiverPhone, where MainCanvas.sendMediaSms(code) puts it into the paid SMS, and opens the
 * recorder of the media kind (1 photo, 2 video, 3 audio) in the mode that sends the result by SMS once the
 * server has it (ServerEventHandler then calls MainCanvas.sendMediaSms(code), which goes through UserDialog).
 */
final class AlertAction implements BoardListener {
    private final short mediaKind;

    AlertAction(short mediaKind) {
        this.mediaKind = mediaKind;
    }

    public void invoke() {
        AlertScreen box = MainCanvas.alertScreen;
        // Reads and clears the box before going back to the canvas; a missing box counts as an
        // empty number.
        String number = box == null ? "" : box.getString().trim();
        MainCanvas.alertScreen = null;
        OlaMEMIDlet.display.setCurrent(MainCanvas.getInstance());
        if (number.length() == 0) {
            MainCanvas.showDefaultMessage(Strings.getInstance().enterReceiverPhoneMessage);
            return;
        }
        MainCanvas.receiverPhone = number;
        // Each recorder's static mode flags are set before it opens, because the upload handler
        // reads them afterwards. Kind 1 and any other value take the photo path.
        if (this.mediaKind == 2) {
            PhotoState.reset();
            PhotoState.smsMode = true;
            MainCanvas.openVideoRecorder();
        } else if (this.mediaKind == 3) {
            AboutScreen.shareMode = false;
            AboutScreen.postMode = false;
            AboutScreen.smsMode = true;
            MainCanvas.openAudioRecorder();
        } else {
            MediaViewer.reset();
            MediaViewer.pendingSms = true;
            MainCanvas.openMedia(null, true);
        }
    }
}
