package unnamed;

/** "Ẩn" of the Yahoo command set: hides me on Yahoo or shows me again, as HideListener. */
final class HideAltListener implements BoardListener {
    private final HideListener hide;

    HideAltListener(MenuScreen owner) {
        this.hide = new HideListener(owner);
    }

    public void invoke() {
        hide.invoke();
    }
}
