package unnamed;

/** Command "Mời thêm bạn" of a group chat: picks more friends in the Ola list to invite into this conference. */
final class OfferAction implements BoardListener {
    private final GameScreen screen;

    OfferAction(GameScreen screen) {
        this.screen = screen;
    }

    public void invoke() {
        // Invite mode starts before the list is shown, so the list opens already picking friends
        // for this room.
        MainCanvas.olaContacts.startInvite(this.screen.partner.roomId);
        MainCanvas.screenManager.showScreen("olaList");
    }
}
