package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The controller of Cờ gánh (with BoardPainter): the cursor on the 5x5 points, the picked piece and the
 * drawing of the board. The player who sent the invite sees the board turned round, so that each player's
 * pieces start at the bottom. Key 5 on an own piece picks it, on an empty point next to the picked piece
 * moves it there.
 */
public class MoveList extends GameController {
    private static final int N = BoardPainter.SIZE;

    /** Cursor in screen terms (0..4, row 4 at the bottom). */
    private int cursorX = 2;
    private int cursorY = 4;
    /** Picked piece in board terms, or null. */
    private int[] picked;

    private boolean turned() {
        return this.board.mySide() == 2;
    }

    /** Board point of the screen point (sx, sy), or back: the turn is its own inverse. */
    private int[] turn(int sx, int sy) {
        return turned() ? new int[]{N - 1 - sx, N - 1 - sy} : new int[]{sx, sy};
    }

    public void moveCursor(int dx, int dy) {
        this.cursorX = Math.max(0, Math.min(N - 1, this.cursorX + dx));
        this.cursorY = Math.max(0, Math.min(N - 1, this.cursorY + dy));
    }

    public void press() {
        int[] at = turn(this.cursorX, this.cursorY);
        int side = this.board.get(at[0], at[1]);
        if (side == this.board.mySide()) {
            this.picked = this.picked != null && this.picked[0] == at[0] && this.picked[1] == at[1] ? null : at;
        } else if (side == 0 && this.picked != null && play(this.picked, at)) {
            this.picked = null;
        }
    }

    public boolean pointAt(int px, int py) {
        int sx = (px - this.originX + this.step / 2) / this.step;
        int sy = (py - this.originY + this.step / 2) / this.step;
        if (px < this.originX - this.step / 2 || py < this.originY - this.step / 2 || sx >= N || sy >= N) {
            return false;
        }
        this.cursorX = sx;
        this.cursorY = sy;
        return true;
    }

    protected void paintBoard(Graphics g, int x, int y, int w, int h) {
        int side = Math.min(w, h) - 12;
        this.step = Math.max(4, side / (N - 1));
        this.originX = x + (w - this.step * (N - 1)) / 2;
        this.originY = y + (h - this.step * (N - 1)) / 2;
        int ox = this.originX;
        int oy = this.originY;
        int s = this.step;
        int end = s * (N - 1);
        g.setColor(0x604020);
        for (int i = 0; i < N; i++) {
            g.drawLine(ox, oy + i * s, ox + end, oy + i * s);
            g.drawLine(ox + i * s, oy, ox + i * s, oy + end);
        }
        // diagonals through the points with x + y even (the pattern is the same turned round)
        g.drawLine(ox, oy, ox + end, oy + end);
        g.drawLine(ox + end, oy, ox, oy + end);
        g.drawLine(ox + 2 * s, oy, ox, oy + 2 * s);
        g.drawLine(ox + 2 * s, oy, ox + end, oy + 2 * s);
        g.drawLine(ox, oy + 2 * s, ox + 2 * s, oy + end);
        g.drawLine(ox + end, oy + 2 * s, ox + 2 * s, oy + end);
        int r = Math.max(2, s / 3);
        for (int sx = 0; sx < N; sx++) {
            for (int sy = 0; sy < N; sy++) {
                int[] at = turn(sx, sy);
                int owner = this.board.get(at[0], at[1]);
                int cx = ox + sx * s;
                int cy = oy + sy * s;
                if (owner != 0) {
                    g.setColor(colorOf(owner));
                    g.fillArc(cx - r, cy - r, 2 * r, 2 * r, 0, 360);
                    g.setColor(0);
                    g.drawArc(cx - r, cy - r, 2 * r, 2 * r, 0, 360);
                }
                if (this.picked != null && this.picked[0] == at[0] && this.picked[1] == at[1]) {
                    g.setColor(0xFFFF00);
                    g.drawArc(cx - r - 2, cy - r - 2, 2 * r + 4, 2 * r + 4, 0, 360);
                    g.drawArc(cx - r - 1, cy - r - 1, 2 * r + 2, 2 * r + 2, 0, 360);
                }
                if (isLast(at)) {
                    g.setColor(0xFFFFFF);
                    g.fillRect(cx - 1, cy - 1, 3, 3);
                }
            }
        }
        g.setColor(0x00A000);
        int cx = ox + this.cursorX * s;
        int cy = oy + this.cursorY * s;
        g.drawRect(cx - r - 3, cy - r - 3, 2 * r + 6, 2 * r + 6);
        g.drawRect(cx - r - 4, cy - r - 4, 2 * r + 8, 2 * r + 8);
    }

    private boolean isLast(int[] at) {
        int[] from = this.board.lastFrom;
        int[] to = this.board.lastTo;
        return from != null && from[0] == at[0] && from[1] == at[1] || to != null && to[0] == at[0] && to[1] == at[1];
    }
}
