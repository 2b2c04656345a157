package unnamed;

/** MeScreen's "Trang chủ" command: opens the own Ola ME page. */
final class OwnMeAction implements BoardListener {
    private final MeScreen owner;

    OwnMeAction(MeScreen owner) {
        this.owner = owner;
    }

    public void invoke() {
        this.owner.home();
    }
}
