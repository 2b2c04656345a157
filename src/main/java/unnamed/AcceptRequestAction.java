package unnamed;

/**
 * OK of "<nick> muốn được lắng nghe các thông điệp từ bạn, bạn có đồng ý không?" (ServerEventHandler.onFollowRequest,
 * packet 104 from <nick>): agrees by answering with packet 104 (action 1) for <nick>.
 */
final class AcceptRequestAction implements BoardListener {
    private final String user;

    AcceptRequestAction(ServerEventHandler handler, String user) {
        this.user = user;
    }

    public void invoke() {
        MainCanvas.closeActiveDialog();
        // Sends the agreement for the stored user; nothing else about the request is kept here.
        ServerConnection.getInstance().follow(this.user, null);
    }
}
