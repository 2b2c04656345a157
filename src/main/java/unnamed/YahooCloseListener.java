package unnamed;

/** "Đóng" on the Yahoo list: asks "Bạn có muốn tắt cửa sổ chat Yahoo?". */
final class YahooCloseListener implements BoardListener {
    public void invoke() {
        MainCanvas.showDialog(Strings.getInstance().disableYahooPrompt,
                new String[]{Strings.getInstance().yesLabel, Strings.getInstance().noLabel},
                new BoardListener[]{new YahooCloseConfirmListener(), MainCanvas.cancelCallback}, 1);
    }
}
