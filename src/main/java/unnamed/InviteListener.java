package unnamed;

/**
 * MenuScreen command "Mời": invites the highlighted nick to a new group chat (group-invite mode with the nick
 * checked).
 */
final class InviteListener implements BoardListener {
    private final MenuScreen owner;

    InviteListener(MenuScreen owner) {
        this.owner = owner;
    }

    public void invoke() {
        owner.startInvite(0);
        Contact contact = owner.getSelectedContact();
        if (contact != null) {
            contact.expanded = true;
        }
    }
}
