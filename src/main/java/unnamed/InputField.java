package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A text editor drawn on the canvas: an optional caption over a box holding the text, or the hint while the text
 * is empty. Keypad keys type by multi-tap (TextEntry); with MainCanvas.qwertyKeyboard on, the key codes are the
 * characters of a qwerty keyboard. The mode key switches to Vietnamese letters (the listener is told), the clear
 * key deletes, left/right move the cursor, fire runs actionListener and the symbol key runs keyHandler.
 * Mode 1 takes digits only; mode 2 shows the text as stars.
 */
public class InputField extends Component {
    public static final int NUMERIC = 1;
    public static final int PASSWORD = 2;

    /** One line that scrolls sideways; otherwise the text wraps and the box grows. */
    public boolean singleLine;
    public boolean showCaption = true;
    /** Run by fire (and by the enter key of a single-line field). */
    public BoardListener actionListener;
    /** Run by the symbol key. */
    public BoardListener keyHandler;

    private final String caption;
    private final int mode;
    private final TextEntry entry = new TextEntry();
    private String hint;
    private ScreenListener listener;
    private final int toggleKey;
    private final int toneKey;
    private final int symbolKey;
    /** Sideways scroll of a single-line field, 0 or negative. */
    private int scrollX;
    private int blink;

    public InputField(String caption, String text, int x, int y, int width, int mode) {
        this.caption = caption;
        this.mode = mode;
        this.x = x;
        this.y = y;
        this.width = width;
        this.style = 76;
        // Nokia: # switches, * is the symbol and tone key; the others: * switches, # symbols, 0 tones
        this.toggleKey = MainCanvas.platformId == 0 ? 35 : 42;
        this.symbolKey = MainCanvas.platformId == 0 ? 42 : 35;
        this.toneKey = MainCanvas.platformId == 0 ? 42 : 48;
        this.entry.setText(text == null ? "" : text);
        layout();
    }

    public void setListener(ScreenListener listener) {
        this.listener = listener;
    }

    public void setHint(String hint) {
        this.hint = hint;
        changed();
    }

    public String getText() {
        return this.entry.getText();
    }

    public void setText(String text) {
        this.entry.setText(text);
        changed();
    }

    /** Inserts text at the cursor (a picked smiley, the clipboard). */
    public void insertText(String text) {
        if (this.mode != NUMERIC) {
            this.entry.insert(text);
            changed();
        }
    }

    public void setMaxLength(int max) {
        this.entry.setMaxLength(max);
        changed();
    }

    public void setAutoCapital(boolean on) {
        this.entry.autoCapital = on;
    }

    public boolean isAltMode() {
        return this.entry.isAltMode();
    }

    public void setFocused(boolean focused) {
        if (!focused) {
            this.entry.commit();
        }
        super.setFocused(focused);
    }

    public void handleKey(int keyCode) {
        this.entry.keyDown(keyCode);
        // && binds tighter than ||, so fire always acts, while the enter key acts only on a
        // single-line field and types a newline elsewhere.
        if (keyCode == -5 || keyCode == -11 && this.singleLine) {
            this.entry.commit();
            if (this.actionListener != null) {
                this.actionListener.invoke();
            }
        } else if (keyCode == -11) {
            this.entry.typeChar('\n');
        } else if (keyCode == -3 || keyCode == -4) {
            this.entry.moveCursor(keyCode == -3 ? -1 : 1);
        } else if (keyCode == -1 || keyCode == -2) {
            // Up and down change nothing here, so there is no repaint.
            return;
        } else {
            insertKey(keyCode);
            return;
        }
        changed();
    }

    /** Types a key into the field: a character key, the clear key, the mode key or the symbol key. */
    public void insertKey(int keyCode) {
        this.entry.keyDown(keyCode);
        if (keyCode == -8) {
            this.entry.deleteBack();
        } else if (MainCanvas.qwertyKeyboard) {
            // Any code from 32 up is typed as that character; numeric mode keeps only digits
            // 48-57.
            if (keyCode >= 32 && (this.mode != NUMERIC || keyCode >= 48 && keyCode <= 57)) {
                this.entry.typeChar((char) keyCode);
            }
        } else if (keyCode >= 48 && keyCode <= 57) {
            if (this.mode == NUMERIC) {
                this.entry.typeChar((char) keyCode);
            } else {
                // In text mode a keypad digit goes through multi-tap, cycling that key's letters.
                this.entry.tapDigit(keyCode);
            }
        } else if (this.mode == NUMERIC) {
            return;
        } else if (keyCode == this.toggleKey) {
            this.entry.toggleAltMode();
            if (this.listener != null) {
                this.listener.inputModeChanged();
            }
        } else if (keyCode == this.toneKey && this.entry.isAltMode()) {
            return;
        } else if (keyCode == this.symbolKey) {
            if (this.keyHandler != null) {
                // A pending tap is committed first, so the handler inserts after the finished
                // character.
                this.entry.commit();
                this.keyHandler.invoke();
            } else {
                this.entry.tap(keyCode, TextEntry.SYMBOLS);
            }
        } else {
            return;
        }
        changed();
    }

    /** A held key: clear and left/right repeat, a digit key types its digit, the tone key puts a tone mark. */
    public void keyRepeated(int keyCode) {
        if (keyCode == -8) {
            this.entry.deleteBack();
        } else if (keyCode == -3 || keyCode == -4) {
            this.entry.moveCursor(keyCode == -3 ? -1 : 1);
        } else if (MainCanvas.qwertyKeyboard || this.mode == NUMERIC) {
            return;
        } else if (keyCode == this.toneKey && this.entry.isAltMode()) {
            this.entry.holdTone(keyCode);
        } else if (keyCode >= 48 && keyCode <= 57) {
            this.entry.holdDigit(keyCode);
        } else {
            return;
        }
        changed();
    }

    /** A tap puts the cursor at the character tapped. */
    public void pointerReleased(int px, int py) {
        if (!contains(px, py)) {
            return;
        }
        String shown = shownText();
        int[] starts = lineStarts(shown);
        // The tapped line comes from the height below the text top, clamped to the first or last
        // line.
        int line = (py - textTop()) / Fonts.primary.getHeight();
        if (line < 0) {
            line = 0;
        } else if (line >= starts.length) {
            line = starts.length - 1;
        }
        int end = line + 1 < starts.length ? starts[line + 1] : shown.length();
        int at = starts[line];
        int left = this.x + 3 + (this.singleLine ? this.scrollX : 0);
        // Moves past each character whose right edge is at or left of the tap; a newline ends the
        // line.
        while (at < end && shown.charAt(at) != '\n'
                && left + Fonts.primary.stringWidth(shown.substring(starts[line], at + 1)) <= px) {
            at++;
        }
        // moveCursor takes an offset, so the current position is subtracted.
        this.entry.moveCursor(at - this.entry.getCursor());
        changed();
    }

    /** Keeps a tapped character after the timeout; blinks the cursor. */
    public void update() {
        super.update();
        boolean redraw = this.entry.tick();
        // A redraw every 10 ticks matches paintCursor, which shows the cursor for 10 ticks out of
        // every 20.
        if (isFocused() && ++this.blink % 10 == 0) {
            redraw = true;
        }
        if (redraw && this.owner != null) {
            this.owner.repaint();
        }
    }

    private void changed() {
        // Starting at 0 keeps the cursor shown right after an edit, since 0 % 20 < 10.
        this.blink = 0;
        layout();
        if (this.owner != null) {
            this.owner.repaint();
        }
    }

    private int captionHeight() {
        return this.showCaption && this.caption != null && this.caption.length() > 0 ? Fonts.primary.getBaselinePosition() : 0;
    }

    private int textTop() {
        return this.y + captionHeight() + 2;
    }

    /** Height from the caption and the lines of text; sideways scroll that keeps the cursor in view. */
    private void layout() {
        String shown = shownText();
        int lines = this.singleLine ? 1 : lineStarts(shown).length;
        // For example, baseline 12, line height 14, no caption and 3 lines give 12 + 5 + 2 * 14 =
        // 45.
        this.height = captionHeight() + Fonts.primary.getBaselinePosition() + 5 + (lines - 1) * Fonts.primary.getHeight();
        if (this.singleLine) {
            // 3 pixels of padding on each side, matching left = x + 3 in paint.
            int room = this.width - 6;
            int at = Fonts.primary.stringWidth(shown.substring(0, this.entry.getCursor()));
            // Keeps the cursor between 0 and room; for example, room 100, cursor at 130 and scroll
            // 0 give scroll -30.
            if (at + this.scrollX > room) {
                this.scrollX = room - at;
            } else if (at + this.scrollX < 0) {
                this.scrollX = -at;
            }
        }
    }

    /** The text as drawn: stars in password mode, but for the character being tapped. */
    private String shownText() {
        String text = this.entry.getText();
        if (this.mode != PASSWORD) {
            return text;
        }
        StringBuffer stars = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            // The character just before the cursor is the one still being tapped, and only it is
            // shown.
            stars.append(this.entry.isPending() && i == this.entry.getCursor() - 1 ? text.charAt(i) : '*');
        }
        return stars.toString();
    }

    /** Offsets where the wrapped lines start: after a newline, else at the last space that fits, else mid-word. */
    private int[] lineStarts(String s) {
        int room = this.width - 6;
        // There is at most one start per character plus the leading 0.
        int[] starts = new int[s.length() + 1];
        int n = 0;
        int start = 0;
        starts[n++] = 0;
        // A single-line field always gets just {0}.
        while (!this.singleLine && start < s.length()) {
            int space = -1;
            int end = s.length();
            for (int i = start; i < s.length(); i++) {
                char c = s.charAt(i);
                if (c == '\n') {
                    end = i + 1;
                    break;
                }
                // i > start puts at least one character on each line, even one wider than the
                // room.
                if (i > start && Fonts.primary.stringWidth(s.substring(start, i + 1)) > room) {
                    // Breaks after the last space, leaving the space at the end of the line;
                    // without a space, breaks before the overflowing character.
                    end = space > start ? space + 1 : i;
                    break;
                }
                if (c == ' ') {
                    space = i;
                }
            }
            // Stops when the rest fits, but text ending in a newline gets an empty last line for
            // the cursor.
            if (end >= s.length() && (s.length() == 0 || s.charAt(s.length() - 1) != '\n')) {
                break;
            }
            starts[n++] = end;
            start = end;
        }
        int[] out = new int[n];
        System.arraycopy(starts, 0, out, 0, n);
        return out;
    }

    public void paint(Graphics g) {
        // Layout runs again so the height and scroll match the current text.
        layout();
        TextFont font = Fonts.primary;
        int capH = captionHeight();
        if (capH > 0) {
            font.setColor(0x333333);
            font.drawString(g, this.caption, this.x + 1, this.y, 0);
        }
        int boxY = this.y + capH;
        int boxH = this.height - capH;
        g.setColor(MainCanvas.gradientPalette[this.style]);
        g.fillRect(this.x + 1, boxY + 1, this.width - 2, boxH - 2);
        MainCanvas.drawBorder(g, MainCanvas.gradientPalette[isFocused() ? 40 : 60], this.x, boxY, this.width, boxH, 1);
        // Clips to inside the border so scrolled or long text cannot draw over it.
        g.setClip(this.x + 2, boxY + 1, this.width - 4, boxH - 2);
        int left = this.x + 3;
        int top = textTop();
        String shown = shownText();
        if (shown.length() == 0) {
            if (this.hint != null) {
                font.setColor(0x999999);
                font.drawString(g, this.hint, left, top, 0);
            }
            paintCursor(g, left, top);
        } else {
            if (this.singleLine) {
                left += this.scrollX;
            }
            int[] starts = lineStarts(shown);
            int cursor = this.entry.getCursor();
            for (int i = 0; i < starts.length; i++) {
                int end = i + 1 < starts.length ? starts[i + 1] : shown.length();
                String line = shown.substring(starts[i], end);
                int lineY = top + i * font.getHeight();
                // Shades the background of the character still being tapped.
                if (this.entry.isPending() && cursor - 1 >= starts[i] && cursor - 1 < end) {
                    int px = left + font.stringWidth(shown.substring(starts[i], cursor - 1));
                    g.setColor(MainCanvas.gradientPalette[55]);
                    g.fillRect(px, lineY, font.stringWidth(shown.substring(cursor - 1, cursor)), font.getHeight());
                }
                font.setColor(0);
                // A trailing newline is not drawn.
                font.drawString(g, line.length() > 0 && line.charAt(line.length() - 1) == '\n'
                        ? line.substring(0, line.length() - 1) : line, left, lineY, 0);
                // At a line break the cursor is drawn at the start of the next line; only the last
                // line takes a cursor at its end.
                if (cursor >= starts[i] && (cursor < end || i == starts.length - 1)) {
                    paintCursor(g, left + font.stringWidth(shown.substring(starts[i], cursor)), lineY);
                }
            }
        }
        // The clip is reset to the whole canvas, whatever it was before.
        g.setClip(0, 0, MainCanvas.canvasWidth, MainCanvas.canvasHeight);
    }

    private void paintCursor(Graphics g, int cx, int cy) {
        if (isFocused() && this.blink % 20 < 10) {
            g.setColor(0);
            g.fillRect(cx, cy, 1, Fonts.primary.getHeight());
        }
    }
}
