package unnamed;

/**
 * Chat window command "Tính năng" (an Ola one-to-one chat): opens the menu of the other chat functions:
 * smileys ("Chat"), keep the typed text ("Lưu"), settings ("Cấu hình"), replay while a game is on ("Chơi lại"),
 * leave the chat window ("Thoát"), "Trở lại".
 */
final class AnalyzeAction implements BoardListener {
    private final GameScreen screen;

    AnalyzeAction(GameScreen screen) {
        this.screen = screen;
    }

    public void invoke() {
        ChatContent session = this.screen.getSession();
        // Replay is offered only while the game board is in progress; otherwise its slot in the
        // submenu is null.
        boolean game = session != null && session.game != null && session.game.getBoard().isInProgress();
        HintAction.openSubmenu(this.screen, new Command2[]{
            GameScreen.getChatItem(this.screen), GameScreen.getSaveItem(this.screen),
            GameScreen.getSettingsItem(this.screen), game ? GameScreen.getReplayItem(this.screen) : null,
            GameScreen.getExitItem(this.screen), GameScreen.getBackItem(this.screen)
        });
    }
}
