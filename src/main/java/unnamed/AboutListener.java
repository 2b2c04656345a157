package unnamed;

/** MenuScreen.aboutCommand "Thông tin Ola": opens the About page (AboutScreen2). */
final class AboutListener implements BoardListener {
    AboutListener() {
    }

    public void invoke() {
        MainCanvas.openLoadScreen();
    }
}
