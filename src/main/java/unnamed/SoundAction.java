package unnamed;

/** "Thu âm" of the "Gửi Media" menu: records a voice clip whose link is then sent to this chat. */
final class SoundAction implements BoardListener {
    private final GameScreen screen;

    SoundAction(GameScreen screen) {
        this.screen = screen;
    }

    public void invoke() {
        this.screen.clearItems();
        // Only shareMode stays on, so the recording's link goes to this chat and not to a post or
        // SMS.
        AboutScreen.postMode = false;
        AboutScreen.smsMode = false;
        AboutScreen.shareMode = true;
        MainCanvas.openAudioRecorder();
    }
}
