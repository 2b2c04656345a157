package unnamed;

/**
 * The game area of the chat window ("chessView"): the board of the shown chat's game and its controller.
 * BoardView draws it and takes the keys and taps.
 */
public abstract class GameView extends Component {
    protected GameBoard board;
    protected ViewCallback controller;

    public void setBoard(GameBoard board) {
        this.board = board;
    }

    public GameBoard getBoard() {
        return this.board;
    }

    public void setController(ViewCallback controller) {
        this.controller = controller;
    }

    public ViewCallback getController() {
        return this.controller;
    }

    public String getItemType() {
        return "chessView";
    }

    public void dispose() {
        super.dispose();
        this.board = null;
        this.controller = null;
    }
}
