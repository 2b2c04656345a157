package unnamed;

/**
 * "Có" of ServerEventHandler.onNotice ("Đã có phiên bản mới của Ola, bạn muốn cập nhật không?", at most every
 * three days): opens the download address the server sent in the phone's browser.
 */
final class ConfirmRemindAction implements BoardListener {
    private final String url;

    ConfirmRemindAction(ServerEventHandler handler, String url) {
        this.url = url;
    }

    public void invoke() {
        MainCanvas.closeActiveDialog();
        MainCanvas.openWapLink(this.url);
    }
}
