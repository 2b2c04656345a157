package unnamed;

/** The gift shop's "Xem tài sản": shows my assets (coins, total gift value, the gifts I own) in the news reader. */
final class HistoryClickListener implements BoardListener {
    HistoryClickListener(ValentineShop shop) {
    }

    public void invoke() {
        MainCanvas.showDefaultDialog();
        ServerConnection.getInstance().openUrl("rss://gift/" + MainCanvas.myUsername);
    }
}
