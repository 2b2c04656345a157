package unnamed;

/** MenuScreen command "Trở lại": the settings screen closes; a buddy list leaves its group-invite mode. */
final class BackListener implements BoardListener {
    private final MenuScreen owner;

    BackListener(MenuScreen owner) {
        this.owner = owner;
    }

    public void invoke() {
        if (owner instanceof OptionsScreen) {
            ((OptionsScreen) owner).close();
        } else {
            owner.endInvite();
        }
    }
}
