package unnamed;

/**
 * Chat window command "Thách đấu" (an Ola contact, no game yet): opens the menu of games to challenge the
 * contact to, Cờ gánh (DrawAction) and Cờ Caro (NewGameAction), with "Cách chơi" and "Trở lại".
 */
final class HintAction implements BoardListener {
    private final GameScreen screen;

    HintAction(GameScreen screen) {
        this.screen = screen;
    }

    public void invoke() {
        openSubmenu(this.screen, new Command2[]{
            GameScreen.getCoGanhItem(this.screen), GameScreen.getCaroItem(this.screen),
            GameScreen.getHowToPlayItem(this.screen), GameScreen.getBackItem(this.screen)
        });
    }

    /** Shows entries as the second (right soft key) menu of the chat window; its commands clear it again. */
    static void openSubmenu(GameScreen screen, Command2[] entries) {
        screen.clearItems();
        for (int i = 0; i < entries.length; i++) {
            // Null entries are skipped, so callers may pass items that are not available.
            if (entries[i] != null) {
                screen.addItem(entries[i]);
            }
        }
        // Key -7 is fed in so the entries open as the right soft key menu.
        screen.keyPressed(-7);
    }

    /** Invites the contact to game type (1 Cờ gánh, 2 Caro) and prepares the board, shown once accepted. */
    static void challenge(GameScreen screen, short type) {
        screen.clearItems();
        ServerConnection.getInstance().sendGameInvite(screen.partner.getId(), type);
        // The board is prepared now, before the partner answers the invite.
        screen.prepareGame(type);
        screen.getSession().addMessage(Strings.getInstance().playGameLabel + " " + Strings.getInstance().gameNames[type]
                + " " + Strings.getInstance().challengeQuestionSuffix, 7, "");
        // setSession rebuilds the commands: "Game" replaces "Thách đấu"
        screen.setSession(screen.getSession());
    }
}
