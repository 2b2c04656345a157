package unnamed;

/** MenuScreen command "Chat nhóm": starts a new group chat by picking the nicks to invite (group-invite mode). */
final class FriendsListener implements BoardListener {
    private final MenuScreen owner;

    FriendsListener(MenuScreen owner) {
        this.owner = owner;
    }

    public void invoke() {
        // Mode 0 of startInvite is the group-invite mode the class note names.
        owner.startInvite(0);
    }
}
