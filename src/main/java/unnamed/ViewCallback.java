package unnamed;

/**
 * The controller of a game played in a chat (ChatContent.game; GameView's controller). Its members take or
 * return the game classes (board, move holder) and come with them.
 */
public interface ViewCallback {
    /** The holder of the partner's last chat line, which the board shows over itself (ChatContent sets it). */
    GameController getHolder();

    /** The board and rules of the game this controller drives. */
    GameBoard getBoard();

    /** Joins the controller to its board (GameScreen.prepareGame). */
    void attach(GameBoard board);
}
