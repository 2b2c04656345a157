package unnamed;

/**
 * The board of a game with the chat partner (BoardPainter: Cờ gánh, ChessRules: Caro): the points and whose
 * piece is on each, whose turn it is, the invite flags GameScreen sets and the result. Side 1 is the player who
 * accepted the invite, side 2 the one who sent it; side 1 moves first, and each replay the other side begins.
 * Moves of this player come through the controller (playMine), the partner's through applyMove (packet 109).
 */
public abstract class GameBoard {
    public static final int PLAYING = 0;
    public static final int WON = 1;
    public static final int LOST = 2;
    public static final int DRAWN = 3;

    public final int cols;
    public final int rows;
    /** cells[x][y]: 0 empty, else the side (1 or 2) whose piece is there. */
    protected final int[][] cells;
    /** Last move (from is null for a placement), for the drawing; null before the first move. */
    public int[] lastFrom;
    public int[] lastTo;

    private String opponent;
    private boolean inviting;
    private boolean waiting;
    private boolean accepted;
    private int result;
    private int firstSide = 1;
    /** Told when a partner's move changed the board; null until attached. */
    GameController controller;

    protected GameBoard(int cols, int rows) {
        this.cols = cols;
        this.rows = rows;
        this.cells = new int[cols][rows];
        setup();
    }

    /** Game type of packet 109: 1 Cờ gánh, 2 Caro. */
    public abstract short getType();

    /** Puts the pieces of a new game on the emptied board. */
    protected abstract void setup();

    /** Checks a move of side and makes it with its captures; false (board unchanged) when illegal. */
    protected abstract boolean move(int side, int[] from, int[] to);

    /** After side moved: 0 while the game goes on, the winning side, or 3 for a draw. */
    protected abstract int outcome(int side);

    public void setOpponent(String opponent) {
        this.opponent = opponent;
    }

    public String getOpponent() {
        return this.opponent;
    }

    /** This player sent the invite (side 2). */
    public void setInviting(boolean inviting) {
        this.inviting = inviting;
    }

    /** It is the partner's turn (or the partner's answer is awaited). A replay asked for while a game is
     *  being played (GameScreen.replayGame) leaves the turn as it is: the partner may refuse, and the game goes on. */
    public void setWaiting(boolean waiting) {
        if (waiting && this.accepted && this.result == PLAYING) {
            return;
        }
        this.waiting = waiting;
    }

    /** The partner has agreed to play. */
    public void setAccepted(boolean accepted) {
        this.accepted = accepted;
    }

    public boolean isAccepted() {
        return this.accepted;
    }

    /** A game with the partner is on (agreed to, running or finished), so a replay can be asked for. */
    public boolean isInProgress() {
        return this.accepted;
    }

    public int mySide() {
        return this.inviting ? 2 : 1;
    }

    public int partnerSide() {
        return 3 - mySide();
    }

    public boolean isMyTurn() {
        return this.accepted && !this.waiting && this.result == PLAYING;
    }

    /** PLAYING, WON, LOST or DRAWN, seen from this player. */
    public int getResult() {
        return this.result;
    }

    /** The side on point (x, y), 0 for empty or off the board. */
    public int get(int x, int y) {
        return inside(x, y) ? this.cells[x][y] : 0;
    }

    public boolean inside(int x, int y) {
        return x >= 0 && y >= 0 && x < this.cols && y < this.rows;
    }

    /** Counts the pieces of side. */
    public int count(int side) {
        int n = 0;
        for (int x = 0; x < this.cols; x++) {
            for (int y = 0; y < this.rows; y++) {
                if (this.cells[x][y] == side) {
                    n++;
                }
            }
        }
        return n;
    }

    /** A new game on the same board (replay agreed): the side that did not begin the last game begins. */
    public void restart() {
        for (int x = 0; x < this.cols; x++) {
            for (int y = 0; y < this.rows; y++) {
                this.cells[x][y] = 0;
            }
        }
        setup();
        this.result = PLAYING;
        this.lastFrom = null;
        this.lastTo = null;
        this.firstSide = 3 - this.firstSide;
        this.waiting = this.firstSide != mySide();
    }

    /** This player's move; false when it is not this player's turn or the move is illegal. */
    public boolean playMine(int[] from, int[] to) {
        if (!isMyTurn() || to == null || !move(mySide(), from, to)) {
            return false;
        }
        this.waiting = true;
        settle(mySide(), from, to);
        return true;
    }

    /** The partner's move from packet 109 (from is null for a placement); an illegal one is ignored. */
    public void applyMove(int[] from, int[] to) {
        if (this.result != PLAYING || to == null || !move(partnerSide(), from, to)) {
            return;
        }
        this.waiting = false;
        settle(partnerSide(), from, to);
        if (this.controller != null) {
            this.controller.boardChanged();
        }
    }

    private void settle(int side, int[] from, int[] to) {
        this.lastFrom = from == null ? null : new int[]{from[0], from[1]};
        this.lastTo = new int[]{to[0], to[1]};
        int end = outcome(side);
        if (end == 3) {
            this.result = DRAWN;
        } else if (end == mySide()) {
            this.result = WON;
        } else if (end != 0) {
            this.result = LOST;
        }
    }
}
