package unnamed;

/** MenuScreen's options entry "Thông tin Ola": opens the About page (AboutScreen2). */
final class InfoListener implements BoardListener {
    private final MenuScreen owner;

    InfoListener(MenuScreen owner) {
        this.owner = owner;
    }

    public void invoke() {
        MainCanvas.openLoadScreen();
    }
}
