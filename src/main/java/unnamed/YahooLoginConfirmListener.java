package unnamed;

/** "Có" on "Dùng Yahoo sẽ tốn nhiều chi phí GPRS hơn...": logs in to Yahoo. */
final class YahooLoginConfirmListener implements BoardListener {
    private final FriendListScreen owner;

    YahooLoginConfirmListener(FriendListScreen owner) {
        this.owner = owner;
    }

    public void invoke() {
        MainCanvas.closeActiveDialog();
        owner.login();
    }
}
