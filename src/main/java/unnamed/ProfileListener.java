package unnamed;

/** MenuScreen options entry "Cá nhân": asks the server for my own profile (ProfileScreen opens with the answer). */
final class ProfileListener implements BoardListener {
    private final MenuScreen owner;

    ProfileListener(MenuScreen owner) {
        this.owner = owner;
    }

    public void invoke() {
        MainCanvas.showDefaultDialog();
        ServerConnection.getInstance().requestOwnProfile();
    }
}
