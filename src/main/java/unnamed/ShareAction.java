package unnamed;

/** "Từ thẻ nhớ" of the "Gửi Media" menu: picks a photo on the memory card and sends its link to this chat. */
final class ShareAction implements BoardListener {
    private final GameScreen screen;

    ShareAction(GameScreen screen) {
        this.screen = screen;
    }

    public void invoke() {
        // pendingSend is set before pickFile so the picked photo's link goes to this chat.
        this.screen.clearItems();
        MediaViewer.reset();
        MediaViewer.pendingSend = true;
        MediaViewer.pickFile();
    }
}
