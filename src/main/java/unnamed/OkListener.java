package unnamed;

/** MenuScreen command "OK": runs the highlighted row's default action (the list's fire action). */
final class OkListener implements BoardListener {
    private final MenuScreen owner;

    OkListener(MenuScreen owner) {
        this.owner = owner;
    }

    public void invoke() {
        if (!owner.getList().isEmpty()) {
            owner.getScrollPanel().activate();
        }
    }
}
