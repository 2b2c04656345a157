package unnamed;

/**
 * Chat window command "Trốn à!" (a Yahoo contact): checks whether the contact is online but invisible. The
 * probe goes through the Yahoo link; an answer (ServerEventHandler.onInvisibleCheck) writes that the contact
 * is hiding, none within 10 seconds makes the chat write that the contact is offline (ChatContent.update).
 */
final class ChatBackAction implements BoardListener {
    private final GameScreen screen;

    ChatBackAction(GameScreen screen) {
        this.screen = screen;
    }

    public void invoke() {
        ChatContent session = GameScreen.getSessionOf(this.screen);
        // Without an open session or a partner, no probe is sent.
        if (session == null || this.screen.partner == null) {
            return;
        }
        // Stored before sending, so the 10-second timeout in ChatContent.update counts from the
        // probe.
        session.invisibleCheckTime = System.currentTimeMillis();
        ServerConnection.getInstance().sendInvisibleCheck(this.screen.partner.getId(), Strings.getInstance().hideMessage);
    }
}
