package unnamed;

/**
 * ContentScreen's "Các tin mới". ContentScreen never offers this command (it is not in showCommands), and
 * the client knows no address of a latest-news list apart from the links the server sends, so it does nothing.
 */
final class LastPageAction implements BoardListener {
    LastPageAction(ContentScreen screen) {
    }

    public void invoke() {
        // never invoked: the command is not offered
    }
}
