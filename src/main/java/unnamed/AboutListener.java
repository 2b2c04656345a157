package unnamed;

/** "Thông tin Ola" (MenuScreen.aboutCommand, and the options entry): opens the About page (AboutScreen2). */
final class AboutListener implements BoardListener {
    AboutListener() {
    }

    /** The options entry's; the list it is on is not needed. */
    AboutListener(MenuScreen owner) {
    }

    /**
     * Both constructors lead here and neither keeps any state, so any instance opens the same
     * page.
     */
    public void invoke() {
        MainCanvas.openAboutPage();
    }
}
