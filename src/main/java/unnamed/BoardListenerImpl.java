package unnamed;

/**
 * Despite its name, the chat window's "send": fire in the input line (and the touch button beside it) sends
 * the typed text to the partner (a group chat: to its conference, a public room: to the room) and writes it
 * into the conversation.
 */
final class BoardListenerImpl implements BoardListener {
    private final GameScreen screen;

    BoardListenerImpl(GameScreen screen) {
        this.screen = screen;
    }

    public void invoke() {
        String text = this.screen.inputField.getText();
        // Blank or whitespace-only input sends nothing and leaves the line as typed.
        if (text == null || text.trim().length() == 0) {
            return;
        }
        send(this.screen, text);
        // The line is cleared after any non-blank fire, even when send returned early for want of
        // a partner.
        this.screen.inputField.setText("");
    }

    /** Sends text to the shown chat's partner and adds it to the conversation (also the "Ola!!!" command). */
    static void send(GameScreen screen, String text) {
        Contact partner = screen.partner;
        if (partner == null) {
            return;
        }
        // Only the bare word, in any case, becomes "Ola!!!"; the text is not trimmed first, so
        // "ola " is sent as typed.
        if (text.toLowerCase().equals("ola")) {
            text = "Ola!!!";
        }
        // A nonzero room id of the room-service type goes to the room, any other nonzero id is a
        // conference, and zero is a one-to-one chat.
        if (partner.roomId != 0 && partner.getType() == CurtChatList.ROOM_SERVICE) {
            ServerConnection.getInstance().sendRoomMessage(partner.roomId, text, (short) 0);
        } else if (partner.roomId != 0) {
            ServerConnection.getInstance().sendConferenceMessage(partner.roomId, text, (short) 0);
        } else {
            ServerConnection.getInstance().sendMessage(new String[]{partner.getId()}, text, partner.getType());
        }
        ChatContent session = GameScreen.getSessionOf(screen);
        if (session != null) {
            session.addMessage(MainCanvas.myUsername + ": " + text, 0, MainCanvas.myUsername);
        }
        screen.redraw();
    }
}
