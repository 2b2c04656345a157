package unnamed;

/** Chat window command "Gửi Media": opens the menu of media to send, "Từ thẻ nhớ" and "Thu âm". */
final class ReplayAction implements BoardListener {
    private final GameScreen screen;

    ReplayAction(GameScreen screen) {
        this.screen = screen;
    }

    public void invoke() {
        // Submenu entries in order: from the memory card, record audio, then back.
        HintAction.openSubmenu(this.screen, new Command2[]{
            GameScreen.getMemoryCardItem(this.screen), GameScreen.getRecordAudioItem(this.screen),
            GameScreen.getBackItem(this.screen)
        });
    }
}
