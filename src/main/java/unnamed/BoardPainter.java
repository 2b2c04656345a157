package unnamed;

/**
 * The board and rules of Cờ gánh (game type 1): 5x5 points joined by the rows, the columns and, through the
 * points whose x + y is even, the diagonals. Each side starts with 8 pieces round its half of the edge. A piece
 * steps to an adjacent empty point along a line. Stepping between two enemy pieces on one line ("gánh") turns
 * both to the mover's side; then every enemy group left without an empty point next to it ("vây") turns too.
 * A side with no pieces left has lost.
 */
public class BoardPainter extends GameBoard {
    public static final int SIZE = 5;

    private static final int[][] LINES = {{1, 0}, {0, 1}, {1, 1}, {1, -1}};

    public BoardPainter() {
        super(SIZE, SIZE);
    }

    public short getType() {
        return 1;
    }

    /** Side 2 along the top edge, side 1 along the bottom; the middle row has side 2 left, side 1 right. */
    protected void setup() {
        for (int x = 0; x < SIZE; x++) {
            this.cells[x][0] = 2;
            this.cells[x][4] = 1;
        }
        this.cells[0][1] = 2;
        this.cells[4][1] = 2;
        this.cells[0][2] = 2;
        this.cells[4][2] = 1;
        this.cells[0][3] = 1;
        this.cells[4][3] = 1;
    }

    /** Points (x1, y1) and (x2, y2) are next to each other on a line of the board. */
    public boolean isAdjacent(int x1, int y1, int x2, int y2) {
        if (!inside(x1, y1) || !inside(x2, y2)) {
            return false;
        }
        int dx = Math.abs(x2 - x1);
        int dy = Math.abs(y2 - y1);
        return dx + dy == 1 || dx == 1 && dy == 1 && (x1 + y1) % 2 == 0;
    }

    protected boolean move(int side, int[] from, int[] to) {
        if (from == null || to == null || get(from[0], from[1]) != side || !inside(to[0], to[1])
                || this.cells[to[0]][to[1]] != 0 || !isAdjacent(from[0], from[1], to[0], to[1])) {
            return false;
        }
        this.cells[from[0]][from[1]] = 0;
        this.cells[to[0]][to[1]] = side;
        carry(side, to[0], to[1]);
        surround(side);
        return true;
    }

    /** "Gánh": the enemy pieces on both sides of (x, y) along one line turn to side. */
    private void carry(int side, int x, int y) {
        int enemy = 3 - side;
        int lines = (x + y) % 2 == 0 ? 4 : 2;
        for (int i = 0; i < lines; i++) {
            int dx = LINES[i][0];
            int dy = LINES[i][1];
            if (get(x - dx, y - dy) == enemy && get(x + dx, y + dy) == enemy) {
                this.cells[x - dx][y - dy] = side;
                this.cells[x + dx][y + dy] = side;
            }
        }
    }

    /** "Vây": each enemy group (pieces joined by lines) with no empty point next to it turns to side. */
    private void surround(int side) {
        int enemy = 3 - side;
        boolean[][] seen = new boolean[SIZE][SIZE];
        int[] stack = new int[SIZE * SIZE];
        int[] group = new int[SIZE * SIZE];
        for (int sx = 0; sx < SIZE; sx++) {
            for (int sy = 0; sy < SIZE; sy++) {
                if (this.cells[sx][sy] != enemy || seen[sx][sy]) {
                    continue;
                }
                int top = 0;
                int size = 0;
                boolean free = false;
                stack[top++] = sx * SIZE + sy;
                seen[sx][sy] = true;
                while (top > 0) {
                    int p = stack[--top];
                    group[size++] = p;
                    int px = p / SIZE;
                    int py = p % SIZE;
                    for (int dx = -1; dx <= 1; dx++) {
                        for (int dy = -1; dy <= 1; dy++) {
                            int nx = px + dx;
                            int ny = py + dy;
                            if ((dx == 0 && dy == 0) || !isAdjacent(px, py, nx, ny)) {
                                continue;
                            }
                            if (this.cells[nx][ny] == 0) {
                                free = true;
                            } else if (this.cells[nx][ny] == enemy && !seen[nx][ny]) {
                                seen[nx][ny] = true;
                                stack[top++] = nx * SIZE + ny;
                            }
                        }
                    }
                }
                if (!free) {
                    for (int i = 0; i < size; i++) {
                        this.cells[group[i] / SIZE][group[i] % SIZE] = side;
                    }
                }
            }
        }
    }

    protected int outcome(int side) {
        return count(3 - side) == 0 ? side : 0;
    }
}
