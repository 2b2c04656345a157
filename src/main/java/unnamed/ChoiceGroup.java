package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A radio group: the title on the left, one choice per row beside it. Up/down move the highlight over the rows
 * and, past the first or last row, the focus to the screen's previous or next component; fire or a tap selects
 * the highlighted row and runs the listener.
 */
public class ChoiceGroup extends Component {
    /** Run when the user selects a choice. */
    public BoardListener listener;

    private final String title;
    private final String[] choices;
    private int selected;
    private int highlighted;
    /** Left of the choice column, from x. */
    private int column;

    public ChoiceGroup(String title, String[] choices, int x, int y) {
        this.title = title;
        this.choices = choices;
        this.x = x;
        this.y = y;
        relayout();
    }

    /** Size and column from the title and choices. */
    public void relayout() {
        // The title column is the title's width plus an 8-pixel gap. With no title the choices
        // start at x and paint() draws no title.
        this.column = this.title != null && this.title.length() > 0 ? Fonts.primary.stringWidth(this.title) + 8 : 0;
        int widest = 0;
        for (int i = 0; i < this.choices.length; i++) {
            int w = Fonts.primary.stringWidth(this.choices[i]);
            if (w > widest) {
                widest = w;
            }
        }
        // Each row is a dot cell as wide as a row is tall, 4 pixels, the widest choice, then 4
        // more. E.g. column 50, row height 12, widest 60: width 130.
        this.width = this.column + rowHeight() + 4 + widest + 4;
        // With no choices the height is 0.
        this.height = this.choices.length * rowHeight();
    }

    private static int rowHeight() {
        return Fonts.primary.getBaselinePosition();
    }

    /** Selects choice index (kept within the choices); the listener runs if notify is set. */
    public void setSelected(int index, boolean notify) {
        // Out-of-range indexes are clamped. With no choices the index ends at -1, because the
        // second branch gives length - 1.
        if (index < 0) {
            index = 0;
        } else if (index >= this.choices.length) {
            index = this.choices.length - 1;
        }
        this.selected = index;
        this.highlighted = index;
        if (notify && this.listener != null) {
            this.listener.invoke();
        }
    }

    public int getSelectedIndex() {
        return this.selected;
    }

    public void setFocused(boolean focused) {
        super.setFocused(focused);
        // Gaining or losing focus puts the highlight back on the selected row, dropping any
        // highlight move that was never fired.
        this.highlighted = this.selected;
    }

    /** Highlights choice index, or the last one past it. */
    public void highlight(int index) {
        this.highlighted = index < this.choices.length ? index : this.choices.length - 1;
    }

    public void handleKey(int keyCode) {
        // At the first or last row, up (-1) and down (-2) pass the focus on instead of moving.
        // Fire (-5) selects the highlighted row.
        if (keyCode == -1) {
            if (this.highlighted > 0) {
                this.highlighted--;
            } else if (this.owner != null) {
                this.owner.focusPrevious();
            }
        } else if (keyCode == -2) {
            if (this.highlighted < this.choices.length - 1) {
                this.highlighted++;
            } else if (this.owner != null) {
                this.owner.focusNext();
            }
        } else if (keyCode == -5) {
            setSelected(this.highlighted, true);
        }
    }

    public void pointerReleased(int px, int py) {
        if (contains(px, py)) {
            // The row comes from the tap's offset below y. E.g. y 20, row height 12, py 45: row 2.
            // setSelected keeps it within the choices.
            setSelected((py - this.y) / rowHeight(), true);
        }
    }

    public void paint(Graphics g) {
        TextFont font = Fonts.primary;
        int rowH = rowHeight();
        font.setColor(0);
        if (this.column > 0) {
            font.drawString(g, this.title, this.x, this.y, 0);
        }
        int left = this.x + this.column;
        // The radio dot is 4 pixels smaller than the row and inset by 2. The selected fill sits 2
        // pixels further in.
        int dot = rowH - 4;
        for (int i = 0; i < this.choices.length; i++) {
            int top = this.y + i * rowH;
            if (isFocused() && i == this.highlighted) {
                // The highlight shows only while focused, so an unfocused group shows just the
                // selection.
                MainCanvas.fillGradient(g, left, top, this.width - this.column - 1, rowH - 1, 55, 70);
            }
            g.setColor(0xFFFFFF);
            g.fillArc(left + 2, top + 2, dot, dot, 0, 360);
            g.setColor(MainCanvas.gradientPalette[30]);
            g.drawArc(left + 2, top + 2, dot, dot, 0, 360);
            if (i == this.selected) {
                g.fillArc(left + 4, top + 4, dot - 3, dot - 3, 0, 360);
            }
            font.setColor(0);
            font.drawString(g, this.choices[i], left + rowH + 4, top, 0);
        }
    }
}
