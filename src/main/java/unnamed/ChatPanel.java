package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The smiley picker laid over the bottom of the chat window: a grid of the smiley icons. The arrow keys move the
 * selection, fire or the left soft key picks it, the right soft key cancels; a tap on a smiley picks it and a tap
 * beside the grid cancels. Either way the listener runs and reads getSelectedText().
 */
public class ChatPanel extends Component {
    /** Run when a smiley is picked or the panel is cancelled. */
    public BoardListener listener;

    private final int count;
    private int selected;
    private boolean picked;
    private int columns;
    private int cell;

    public ChatPanel() {
        int n = 0;
        // Counts the consecutive smileys from SMILEY_BASE until smileyOf returns a negative value.
        while (IconPainter.smileyOf((char) (IconPainter.SMILEY_BASE + n)) >= 0) {
            n++;
        }
        this.count = n;
        layout();
    }

    /** The typed face of the picked smiley, or null if the panel was cancelled. */
    public String getSelectedText() {
        if (!this.picked) {
            return null;
        }
        // The index is padded to two digits: 7 gives "|007" and 12 gives "|012".
        return MessageUtil.decodeSmileys("|0" + (this.selected < 10 ? "0" : "") + this.selected);
    }

    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (visible) {
            // Cleared on every showing, so an earlier pick is not reported after a later cancel.
            this.picked = false;
            layout();
        }
    }

    /** Grid of icon cells over the soft-key bar, centred. */
    private void layout() {
        this.cell = IconPainter.smallSize + 6;
        // As many cells as fit beside the 8-pixel border, clamped to 1..count. On a 176-pixel
        // canvas with 22-pixel cells: 168/22 = 7 columns; 30 smileys give 5 rows, so 162 by 118
        // pixels.
        this.columns = (MainCanvas.canvasWidth - 8) / this.cell;
        if (this.columns > this.count) {
            this.columns = this.count;
        }
        if (this.columns < 1) {
            this.columns = 1;
        }
        int rows = (this.count + this.columns - 1) / this.columns;
        this.width = this.columns * this.cell + 8;
        this.height = rows * this.cell + 8;
        this.x = (MainCanvas.canvasWidth - this.width) / 2;
        // The bottom edge sits just above the soft-key bar.
        this.y = MainCanvas.canvasHeight - Screen.barHeight - this.height;
    }

    private void close(boolean pick) {
        this.picked = pick;
        if (this.listener != null) {
            this.listener.invoke();
        }
    }

    private void move(int step) {
        // Wraps around both ends; adding count keeps the left side non-negative for steps down to
        // -count.
        this.selected = (this.selected + step + this.count) % this.count;
    }

    public void handleKey(int keyCode) {
        if (keyCode == -1) {
            move(-this.columns);
        } else if (keyCode == -2) {
            move(this.columns);
        } else if (keyCode == -3) {
            move(-1);
        } else if (keyCode == -4) {
            move(1);
        } else if (keyCode == -5 || keyCode == -6) {
            close(true);
        } else if (keyCode == -7) {
            close(false);
        }
    }

    /** Held arrow keys keep moving. */
    public void keyRepeated(int keyCode) {
        if (keyCode >= -4 && keyCode <= -1) {
            handleKey(keyCode);
        }
    }

    public void pointerReleased(int px, int py) {
        // Integer division rounds toward zero, so taps in the left and top border would land in
        // column or row 0; they are ruled out by the explicit tests below.
        int column = (px - this.x - 4) / this.cell;
        int index = (py - this.y - 4) / this.cell * this.columns + column;
        // A tap inside the panel but on its border or on an empty cell of the last row does
        // nothing; only a tap outside the panel cancels.
        if (contains(px, py) && px >= this.x + 4 && py >= this.y + 4 && column < this.columns && index < this.count) {
            this.selected = index;
            close(true);
        } else if (!contains(px, py)) {
            close(false);
        }
    }

    public void paint(Graphics g) {
        // Laid out again on every paint so a changed canvas size is followed.
        layout();
        g.setColor(0xFFFFFF);
        g.fillRect(this.x, this.y, this.width, this.height);
        MainCanvas.drawBorder(g, MainCanvas.gradientPalette[40], this.x, this.y, this.width, this.height, 1);
        for (int i = 0; i < this.count; i++) {
            int cx = this.x + 4 + (i % this.columns) * this.cell;
            int cy = this.y + 4 + (i / this.columns) * this.cell;
            if (i == this.selected) {
                MainCanvas.fillGradient(g, cx, cy, this.cell - 1, this.cell - 1, 55, 70);
                MainCanvas.drawBorder(g, MainCanvas.gradientPalette[30], cx, cy, this.cell, this.cell, 1);
            }
            IconPainter.drawSmallIcon(g, i, cx + 3, cy + 3, 0);
        }
    }
}
