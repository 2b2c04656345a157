package unnamed;

/** MenuScreen command "Chọn": takes the highlighted row (a setting's value, or the row's default action). */
final class SelectListener implements BoardListener {
    private final MenuScreen owner;

    SelectListener(MenuScreen owner) {
        this.owner = owner;
    }

    public void invoke() {
        if (owner instanceof OptionsScreen) {
            ((OptionsScreen) owner).choose();
        } else if (!owner.getList().isEmpty()) {
            owner.getScrollPanel().activate();
        }
    }
}
