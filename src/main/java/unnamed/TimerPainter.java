/*
 * Keeps a cursor cell on the N-by-N board, clamped to the grid. Painting computes step and origin,
 * and pointAt reads them to map taps to cells, so a tap only maps correctly after the board has
 * been painted once. press passes the cursor cell to play only when the board reports that cell
 * empty (0).
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The controller of Caro (with ChessRules): the cursor on the 15x15 grid and the drawing of it, X for side 1
 * and O for side 2 in the owner's colour, the last piece on a tinted cell. Key 5 puts a piece under the cursor.
 */
public class TimerPainter extends GameController {
    private static final int N = ChessRules.SIZE;

    /**
     * The cursor starts in the middle cell: 7,7 on a 15-cell board.
     */
    private int cursorX = N / 2;
    private int cursorY = N / 2;

    public void moveCursor(int dx, int dy) {
        // Each coordinate is clamped to 0..N-1, so a move past an edge stays on the edge.
        this.cursorX = Math.max(0, Math.min(N - 1, this.cursorX + dx));
        this.cursorY = Math.max(0, Math.min(N - 1, this.cursorY + dy));
    }

    public void press() {
        if (this.board.get(this.cursorX, this.cursorY) == 0) {
            play(null, new int[]{this.cursorX, this.cursorY});
        }
    }

    public boolean pointAt(int px, int py) {
        // Taps left of or above the grid, or past its far edges, return false and leave the cursor
        // unchanged.
        if (px < this.originX || py < this.originY) {
            return false;
        }
        int cx = (px - this.originX) / this.step;
        int cy = (py - this.originY) / this.step;
        if (cx >= N || cy >= N) {
            return false;
        }
        this.cursorX = cx;
        this.cursorY = cy;
        return true;
    }

    protected void paintBoard(Graphics g, int x, int y, int w, int h) {
        // For a 176x160 area, step = (160 - 2) / 15 = 10. The step never drops below 5, even if
        // the grid then overflows the area.
        this.step = Math.max(5, (Math.min(w, h) - 2) / N);
        // Centres the grid: (176 - 150) / 2 = 13 px from x.
        this.originX = x + (w - this.step * N) / 2;
        this.originY = y + (h - this.step * N) / 2;
        int ox = this.originX;
        int oy = this.originY;
        int s = this.step;
        g.setColor(0xFFFFF0);
        g.fillRect(ox, oy, s * N, s * N);
        int[] last = this.board.lastTo;
        if (last != null) {
            g.setColor(0xC0E0FF);
            g.fillRect(ox + last[0] * s, oy + last[1] * s, s, s);
        }
        g.setColor(0xA0A0A0);
        // N + 1 lines each way draw the cells' borders, including the outer frame.
        for (int i = 0; i <= N; i++) {
            g.drawLine(ox, oy + i * s, ox + N * s, oy + i * s);
            g.drawLine(ox + i * s, oy, ox + i * s, oy + N * s);
        }
        // The inset keeps marks off the grid lines; a step of 10 gives an inset of 2.
        int m = Math.max(1, s / 5);
        for (int cx = 0; cx < N; cx++) {
            for (int cy = 0; cy < N; cy++) {
                int owner = this.board.get(cx, cy);
                if (owner == 0) {
                    continue;
                }
                int px = ox + cx * s;
                int py = oy + cy * s;
                g.setColor(colorOf(owner));
                if (owner == 1) {
                    g.drawLine(px + m, py + m, px + s - m, py + s - m);
                    g.drawLine(px + s - m, py + m, px + m, py + s - m);
                    // A second X offset by one pixel thickens the strokes.
                    g.drawLine(px + m + 1, py + m, px + s - m, py + s - m - 1);
                    g.drawLine(px + s - m - 1, py + m, px + m, py + s - m - 1);
                } else {
                    g.drawArc(px + m, py + m, s - 2 * m, s - 2 * m, 0, 360);
                    // A second circle, 1 px inside the first, makes the O two pixels thick.
                    g.drawArc(px + m + 1, py + m + 1, s - 2 * m - 2, s - 2 * m - 2, 0, 360);
                }
            }
        }
        // The cursor frame is drawn last so it shows above the pieces.
        g.setColor(0x00A000);
        g.drawRect(ox + this.cursorX * s, oy + this.cursorY * s, s, s);
        g.drawRect(ox + this.cursorX * s + 1, oy + this.cursorY * s + 1, s - 2, s - 2);
    }
}
