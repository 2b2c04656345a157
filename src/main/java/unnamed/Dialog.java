/*
 * Draws a centred box of wrapped text above either a row of buttons or, with no buttons, animated
 * busy dots. The text is wrapped once, in the constructor. box() computes the geometry that
 * painting and button hit tests both use, so the two always agree. Keys and the pointer move a
 * cyclic selection and run a button's listener. tick() counts frames for the dot animation and
 * closes the box once its timeout passes.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A box over the current screen with wrapped text and a row of buttons, each running its BoardListener.
 * MainCanvas keeps them on a stack (showDialog) and gives the top one the input. Type 0 is a busy/info box
 * without buttons that MainCanvas.closeFinishedDialogs takes away when the awaited answer comes.
 */
public class Dialog extends Screen {
    /** Milliseconds a box without buttons stays before its soft keys may dismiss it (the normal 1200 of
     *  MainCanvas.setDialogTimeoutNormal; setDialogTimeoutInfinite makes it never). */
    public static int dismissDelay = 1200;
    /** Busy boxes show the seconds left of their time. */
    public static boolean showCountdown;

    /** Kind given at creation: 0 (and 11) busy/info boxes, which closeFinishedDialogs closes; else a question. */
    public int state;
    /** The text, wrapped to the box. */
    public String[] lines;
    /** Milliseconds after opening at which the box closes itself. */
    public int timeout = Integer.MAX_VALUE;

    private final String[] labels;
    private final BoardListener[] listeners;
    private int selected;
    private final long openedAt;
    private int frame;

    public Dialog(String text, String[] labels, BoardListener[] listeners, int type) {
        this.state = type;
        // Null labels or listeners become empty arrays, so every later use can rely on length
        // without null checks.
        this.labels = labels == null ? new String[0] : labels;
        this.listeners = listeners == null ? new BoardListener[0] : listeners;
        this.openedAt = System.currentTimeMillis();
        Vector wrapped = Fonts.wrap(Fonts.primary, text == null ? "" : text, boxWidth() - 12);
        this.lines = new String[wrapped.size()];
        wrapped.copyInto(this.lines);
    }

    private int boxWidth() {
        return this.width - 16;
    }

    private int lineHeight() {
        return Fonts.primary.getHeight() + 2;
    }

    private int buttonHeight() {
        // A box without buttons still reserves a strip one font height plus 6 tall, where
        // paintBusy draws its dots.
        return this.labels.length > 0 ? barHeight : Fonts.primary.getHeight() + 6;
    }

    /** {x, y, w, h} of the box, centred on the canvas. */
    private int[] box() {
        // Worked example: 3 lines with a 14 px font give 3*16+12 = 60, plus the strip. The height
        // is clamped to the canvas minus 8, which leaves at least 4 px above and below.
        int h = this.lines.length * lineHeight() + 12 + buttonHeight();
        if (h > this.height - 8) {
            h = this.height - 8;
        }
        return new int[]{8, (this.height - h) / 2, boxWidth(), h};
    }

    private long elapsed() {
        return System.currentTimeMillis() - this.openedAt;
    }

    private void press(int index) {
        if (index >= 0 && index < this.listeners.length && this.listeners[index] != null) {
            this.listeners[index].invoke();
        }
    }

    public void keyPressed(int keyCode) {
        int n = this.labels.length;
        if (n == 0) {
            // A buttonless box ignores every key except the soft keys, which close it only after
            // dismissDelay and only while it is the top dialog.
            if ((keyCode == -6 || keyCode == -7) && elapsed() >= dismissDelay && MainCanvas.currentDialog == this) {
                MainCanvas.closeActiveDialog();
            }
            return;
        }
        if (keyCode == -3 || keyCode == -1) {
            // Adding n-1 before the modulo keeps the index from going negative: with 3 buttons, 0
            // becomes (0+2)%3 = 2, wrapping to the last button.
            this.selected = (this.selected + n - 1) % n;
            repaint();
        } else if (keyCode == -4 || keyCode == -2) {
            this.selected = (this.selected + 1) % n;
            repaint();
        } else if (keyCode == -5) {
            press(this.selected);
        } else if (keyCode == -6) {
            // The left soft key runs the first button and the right soft key the last, so with a
            // single button both run it.
            press(0);
        } else if (keyCode == -7) {
            press(n - 1);
        }
    }

    public void keyRepeated(int keyCode) {
        // Only the direction keys repeat, so holding fire or a soft key runs its listener just
        // once.
        if (keyCode == -1 || keyCode == -2 || keyCode == -3 || keyCode == -4) {
            keyPressed(keyCode);
        }
    }

    public void pointerPressed(int px, int py) {
        int i = buttonAt(px, py);
        if (i >= 0) {
            this.selected = i;
            repaint();
        }
    }

    public void pointerReleased(int px, int py) {
        int i = buttonAt(px, py);
        // A release runs a button only if it is the selected one, and dragging moves the
        // selection, so sliding onto another button and releasing runs that one; a release outside
        // the strip runs nothing.
        if (i >= 0 && i == this.selected) {
            press(i);
        }
    }

    protected void pointerDragged(int px, int py) {
        int i = buttonAt(px, py);
        if (i >= 0 && i != this.selected) {
            this.selected = i;
            repaint();
        }
    }

    private int buttonAt(int px, int py) {
        int n = this.labels.length;
        if (n == 0) {
            return -1;
        }
        int[] box = box();
        int top = box[1] + box[3] - buttonHeight();
        if (px < box[0] || px >= box[0] + box[2] || py < top || py >= box[1] + box[3]) {
            return -1;
        }
        // The column is proportional to the position across the box, e.g. a 224 px box with 2
        // buttons and an offset of 150 gives 150*2/224 = 1. The last pixel, 223, gives 1 = n-1, so
        // the index stays in range.
        return (px - box[0]) * n / box[2];
    }

    /** Per frame: runs the busy animation and closes the box when its time is up. */
    protected void tick() {
        this.frame++;
        // A timed-out box that is buried under another is not closed here; setting state to 0
        // marks it as a finished busy box for closeFinishedDialogs.
        if (elapsed() >= this.timeout) {
            if (MainCanvas.currentDialog == this) {
                MainCanvas.closeActiveDialog();
            } else {
                this.state = 0;
            }
        } else if (this.labels.length == 0 && this.frame % 4 == 0) {
            // A busy box repaints every fourth frame, the same rate at which paintBusy advances
            // its dots.
            repaint();
        }
    }

    public void dispose() {
        super.dispose();
        this.lines = null;
    }

    public void paintAll(Graphics g) {
        paintForeground(g);
    }

    public void paintForeground(Graphics g) {
        int[] box = box();
        g.setClip(0, 0, this.width, this.height);
        g.setColor(0xFFFFFF);
        g.fillRect(box[0], box[1], box[2], box[3]);
        MainCanvas.drawBorder(g, MainCanvas.gradientPalette[40], box[0], box[1], box[2], box[3], 1);
        MainCanvas.drawBorder(g, MainCanvas.gradientPalette[60], box[0] + 1, box[1] + 1, box[2] - 2, box[3] - 2, 1);
        int textBottom = box[1] + box[3] - buttonHeight();
        // The text is clipped above the button strip, so the lines of a clamped, overfull box
        // cannot draw over the buttons.
        g.setClip(box[0] + 2, box[1] + 2, box[2] - 4, textBottom - box[1] - 2);
        Fonts.primary.setColor(0);
        String[] text = this.lines;
        for (int i = 0; text != null && i < text.length; i++) {
            Fonts.primary.drawString(g, text[i], box[0] + box[2] / 2, box[1] + 6 + i * lineHeight(), 1);
        }
        g.setClip(0, 0, this.width, this.height);
        int n = this.labels.length;
        if (n == 0) {
            paintBusy(g, box, textBottom);
            return;
        }
        // Cells use integer division: with 3 buttons in 224 px each cell is 74, and the 2 px left
        // over stay blank at the right.
        int cell = box[2] / n;
        for (int i = 0; i < n; i++) {
            int x = box[0] + i * cell;
            TextFont f = Fonts.secondary;
            if (i == this.selected) {
                MainCanvas.fillGradient(g, x + 2, textBottom, cell - 4, barHeight - 3, 40, 60);
                f.setColor(0xFFFFFF);
            } else {
                MainCanvas.drawBorder(g, MainCanvas.gradientPalette[50], x + 2, textBottom, cell - 4, barHeight - 2, 1);
                f.setColor(0);
            }
            f.drawString(g, this.labels[i], x + cell / 2, textBottom + (barHeight - 2 - f.getHeight()) / 2, 1);
        }
    }

    private void paintBusy(Graphics g, int[] box, int top) {
        // lit cycles 0, 1, 2, 3 with a step every 4 frames, lighting none, then one, two and all
        // three dots.
        int lit = (this.frame / 4) % 4;
        int cx = box[0] + box[2] / 2;
        int y = top + 2;
        for (int i = 0; i < 3; i++) {
            g.setColor(i < lit ? MainCanvas.gradientPalette[40] : MainCanvas.gradientPalette[70]);
            g.fillRect(cx - 13 + i * 10, y, 6, 6);
        }
        if (showCountdown && this.timeout != Integer.MAX_VALUE) {
            // The seconds are truncated toward zero, and the value shown is held at 0 once the
            // time has passed.
            long left = (this.timeout - elapsed()) / 1000;
            Fonts.small.setColor(0);
            Fonts.small.drawString(g, String.valueOf(left < 0 ? 0 : left), cx + 22, y - 2, 0);
        }
    }
}
