package unnamed;

/** Chat window command "Ola!!!": sends the buzz "Ola!!!" (the partner's phone plays a kiss and shakes). */
final class ColorAction implements BoardListener {
    private final GameScreen screen;

    ColorAction(GameScreen screen) {
        this.screen = screen;
    }

    public void invoke() {
        BoardListenerImpl.send(this.screen, "Ola!!!");
    }
}
