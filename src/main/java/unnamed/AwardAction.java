package unnamed;

/**
 * "Xem tài sản" on "@giver vừa tặng bạn <gift>, giá: N$" (ValentineShop.awardItem): closes the box and shows
 * my assets, where the gift itemIndex has just been counted.
 */
final class AwardAction implements BoardListener {
    AwardAction(int itemIndex) {
    }

    public void invoke() {
        MainCanvas.closeActiveDialog();
        MainCanvas.showDefaultDialog();
        ServerConnection.getInstance().openUrl("rss://gift/" + MainCanvas.myUsername);
    }
}
