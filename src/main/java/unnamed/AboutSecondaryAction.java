package unnamed;

/**
 * "Đóng góp" on the About Ola page: asks "Bạn đồng ý tặng 15.000đ cho Ola?…" and on yes hands the paid
 * message to UserDialog (service number 8231), which cannot send SMS here and says so; nothing counts as paid.
 */
final class AboutSecondaryAction implements BoardListener {
    AboutSecondaryAction(AboutScreen2 screen) {
    }

    public void invoke() {
        BoardListener yes = new BoardListener() {
            public void invoke() {
                MainCanvas.closeActiveDialog();
                MainCanvas.showDefaultDialog();
                MainCanvas.showUserDialog("olam " + MainCanvas.myUsername, String.valueOf(8231), null);
            }
        };
        MainCanvas.showDialog(Strings.getInstance().donatePrompt,
                new String[]{Strings.getInstance().yesLabel, Strings.getInstance().noLabel},
                new BoardListener[]{yes, MainCanvas.cancelCallback}, 1);
    }
}
