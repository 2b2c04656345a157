package unnamed;

/**
 * The controller of a game played in a chat (ChatContent.menu; GameView's controller). Its members take or
 * return the game classes (board, move holder) and come with them.
 */
public interface ViewCallback {
}
