package unnamed;

/**
 * The board and rules of Caro (game type 2): the sides take turns putting a piece on an empty cell of the
 * 15x15 grid TimerPainter draws; five or more in a row (across, down or diagonal) wins, a full board is a draw.
 */
public class ChessRules extends GameBoard {
    public static final int SIZE = 15;
    public static final int ROW = 5;

    public ChessRules() {
        super(SIZE, SIZE);
    }

    public short getType() {
        return 2;
    }

    /** Caro starts on an empty board. */
    protected void setup() {
    }

    protected boolean move(int side, int[] from, int[] to) {
        if (from != null || to == null || !inside(to[0], to[1]) || this.cells[to[0]][to[1]] != 0) {
            return false;
        }
        this.cells[to[0]][to[1]] = side;
        return true;
    }

    protected int outcome(int side) {
        if (this.lastTo != null && rowThrough(this.lastTo[0], this.lastTo[1]) >= ROW) {
            return side;
        }
        return count(0) == 0 ? 3 : 0;
    }

    /** Longest line of one side's pieces through (x, y). */
    public int rowThrough(int x, int y) {
        int side = get(x, y);
        if (side == 0) {
            return 0;
        }
        int best = 0;
        int[][] dirs = {{1, 0}, {0, 1}, {1, 1}, {1, -1}};
        for (int i = 0; i < dirs.length; i++) {
            int n = 1;
            for (int s = -1; s <= 1; s += 2) {
                int cx = x + s * dirs[i][0];
                int cy = y + s * dirs[i][1];
                while (get(cx, cy) == side) {
                    n++;
                    cx += s * dirs[i][0];
                    cy += s * dirs[i][1];
                }
            }
            if (n > best) {
                best = n;
            }
        }
        return best;
    }
}
