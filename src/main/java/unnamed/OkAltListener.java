package unnamed;

/** "OK" of the Yahoo command set: the highlighted row's default action, as OkListener. */
final class OkAltListener implements BoardListener {
    private final OkListener ok;

    OkAltListener(MenuScreen owner) {
        this.ok = new OkListener(owner);
    }

    public void invoke() {
        ok.invoke();
    }
}
