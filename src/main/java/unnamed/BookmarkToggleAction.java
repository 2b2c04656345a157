package unnamed;

/**
 * ContentScreen's "Copy trang này": copies the address of the page shown to the clipboard, from where the chat
 * window's paste command puts it into a message.
 */
final class BookmarkToggleAction implements BoardListener {
    BookmarkToggleAction(ContentScreen screen) {
    }

    public void invoke() {
        if (Config.currentPage != null) {
            MainCanvas.clipboardText = Config.currentPage;
        }
    }
}
