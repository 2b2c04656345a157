package unnamed;

/**
 * MenuScreen command "Đổi": on the settings screen, the highlighted setting takes its next value; elsewhere the
 * row's default action.
 */
final class EditListener implements BoardListener {
    private final MenuScreen owner;

    EditListener(MenuScreen owner) {
        this.owner = owner;
    }

    public void invoke() {
        // The settings screen cycles the value. Other screens activate the highlighted row, which
        // is skipped on an empty list.
        if (owner instanceof OptionsScreen) {
            ((OptionsScreen) owner).next();
        } else if (!owner.getList().isEmpty()) {
            owner.getScrollPanel().activate();
        }
    }
}
