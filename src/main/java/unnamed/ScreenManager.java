package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The open screens after login, each under a key ("olaList", "chatWindow", ...), shown one at a time.
 * Screens with a slot (1..9) have a cell (icon and title) in the tab bar; as the current screen the manager
 * shows that bar over the last shown screen to pick another (left/right and fire, digits, taps).
 */
public class ScreenManager extends Screen {
    /** Smallest cell width in the tab bar (set larger for touch screens). */
    public static int minCellWidth;

    private final int barX;
    private final int barY;
    private final int barW;
    private final int barH;
    /** Registered screens, each {Screen, key, title, Integer icon, Integer selected icon, Integer slot}. */
    private final Vector entries = new Vector();
    /** Keys of the shown screens, latest last. */
    private final Vector history = new Vector();
    private Screen shown;
    private int selected;

    public ScreenManager(int x, int y, int w, int h) {
        this.barX = x;
        this.barY = y;
        this.barW = w;
        this.barH = h;
    }

    /** Registers screen s under key, with its tab title, icons and slot (-1: no tab). */
    public void addScreen(Screen s, String key, String title, int icon, int selectedIcon, int slot) {
        // Removing the key first makes a re-registration replace the old entry instead of adding a
        // second one. It also drops the key from history and clears shown if that was the old
        // screen.
        removeScreen(key);
        this.entries.addElement(new Object[]{s, key, title, new Integer(icon), new Integer(selectedIcon), new Integer(slot)});
    }

    /** Unregisters the screen under key. */
    public void removeScreen(String key) {
        int i = find(key);
        if (i >= 0) {
            Object[] e = (Object[]) this.entries.elementAt(i);
            if (e[0] == this.shown) {
                this.shown = null;
            }
            this.entries.removeElementAt(i);
        }
        this.history.removeElement(key);
    }

    /** Shows the screen under key. */
    public void showScreen(String key) {
        int i = find(key);
        if (i < 0) {
            return;
        }
        Screen s = (Screen) ((Object[]) this.entries.elementAt(i))[0];
        // Removing the key before adding it moves it to the end, so history holds each key once
        // with the latest last.
        this.history.removeElement(key);
        this.history.addElement(key);
        this.shown = s;
        // Sets selected to the tab index of s. If s has no tab, selected keeps the last tab shown,
        // which showSelectedTab relies on.
        Object[] tabs = tabs();
        for (int t = 0; t < tabs.length; t++) {
            if (((Object[]) tabs[t])[0] == s) {
                this.selected = t;
            }
        }
        MainCanvas.setCurrentScreen(s, false);
    }

    /** Shows the screen of the tab in slot. */
    public void switchTo(int slot) {
        for (int i = 0; i < this.entries.size(); i++) {
            Object[] e = (Object[]) this.entries.elementAt(i);
            if (((Integer) e[5]).intValue() == slot) {
                showScreen((String) e[1]);
                return;
            }
        }
    }

    /** Whether s is one of the registered screens. */
    public boolean holds(Screen s) {
        for (int i = 0; i < this.entries.size(); i++) {
            if (((Object[]) this.entries.elementAt(i))[0] == s) {
                return true;
            }
        }
        return false;
    }

    /** Opens the bar over s, the current screen, with its tab selected; false if s is not registered. */
    public boolean open(Screen s) {
        if (!holds(s)) {
            return false;
        }
        // The bar is painted over shown, so it must be the screen the bar opens on.
        this.shown = s;
        selectCurrentTab();
        MainCanvas.saveAndShowScreenManager();
        return true;
    }

    /** After a screen was removed: shows the screen shown last before it, or else the first tab. */
    public void showPrevious() {
        // removeScreen already dropped the removed key, so the last key is the screen shown just
        // before it.
        if (this.history.size() > 0) {
            showScreen((String) this.history.lastElement());
        } else if (this.entries.size() > 0) {
            showScreen((String) ((Object[]) tabs()[0])[1]);
        }
    }

    /** After a screen without a tab was removed: shows the screen of the tab last shown. */
    public void showSelectedTab() {
        Object[] tabs = tabs();
        // Tabs removed since the last selection can leave selected past the end.
        if (this.selected < tabs.length) {
            pick(this.selected);
        } else {
            showPrevious();
        }
    }

    /** The bar was closed and the saved screen is back: the selection goes back to its tab. */
    public void selectCurrentTab() {
        Object[] tabs = tabs();
        for (int i = 0; i < tabs.length; i++) {
            if (((Object[]) tabs[i])[0] == MainCanvas.getCurrentScreen()) {
                this.selected = i;
            }
        }
    }

    /** Closes every registered screen. */
    public void closeAll() {
        for (int i = 0; i < this.entries.size(); i++) {
            Screen s = (Screen) ((Object[]) this.entries.elementAt(i))[0];
            if (s != null) {
                s.dispose();
            }
        }
        // Every screen is disposed before the lists are cleared; the manager disposes itself last.
        this.entries.removeAllElements();
        this.history.removeAllElements();
        this.shown = null;
        dispose();
    }

    private int find(String key) {
        for (int i = 0; i < this.entries.size(); i++) {
            if (((String) ((Object[]) this.entries.elementAt(i))[1]).equals(key)) {
                return i;
            }
        }
        return -1;
    }

    /** The entries with a slot, by slot. */
    private Object[] tabs() {
        Vector tabs = new Vector();
        for (int i = 0; i < this.entries.size(); i++) {
            Object[] e = (Object[]) this.entries.elementAt(i);
            int slot = ((Integer) e[5]).intValue();
            if (slot < 0) {
                continue;
            }
            // Walks back only past tabs with a larger slot, so equal slots keep registration
            // order. Slots 3, 1, 2 come out as 1, 2, 3.
            int at = tabs.size();
            while (at > 0 && ((Integer) ((Object[]) tabs.elementAt(at - 1))[5]).intValue() > slot) {
                at--;
            }
            tabs.insertElementAt(e, at);
        }
        Object[] out = new Object[tabs.size()];
        tabs.copyInto(out);
        return out;
    }

    private int cellWidth(int count) {
        // With no tabs the whole bar width is used, which avoids dividing by zero.
        int w = count == 0 ? this.barW : this.barW / count;
        // A minCellWidth of zero or less falls back to the icon width plus 8.
        int min = minCellWidth > 0 ? minCellWidth : MainCanvas.iconWidth + 8;
        return w < min ? min : w;
    }

    private void pick(int index) {
        Object[] tabs = tabs();
        if (index >= 0 && index < tabs.length) {
            showScreen((String) ((Object[]) tabs[index])[1]);
        }
    }

    public void keyPressed(int keyCode) {
        int n = tabs().length;
        if (keyCode == -3 && n > 0) {
            // Adding n - 1 keeps the sum non-negative before the %, so with n 4, selected 0 moves
            // to 3.
            this.selected = (this.selected + n - 1) % n;
            repaint();
        } else if (keyCode == -4 && n > 0) {
            this.selected = (this.selected + 1) % n;
            repaint();
        } else if (keyCode == -5 || keyCode == -6) {
            pick(this.selected);
        } else if (keyCode == -7) {
            MainCanvas.restoreSavedScreen();
        } else if (keyCode >= 49 && keyCode <= 57) {
            // Key codes 49..57 are the '1'..'9' keys, so '3' (51) switches to slot 3.
            switchTo(keyCode - 48);
        }
    }

    public void keyRepeated(int keyCode) {
        // Only left and right repeat; picking and digit keys act once per press.
        if (keyCode == -3 || keyCode == -4) {
            keyPressed(keyCode);
        }
    }

    public void pointerPressed(int px, int py) {
        int i = cellAt(px, py);
        if (i >= 0) {
            this.selected = i;
            repaint();
        }
    }

    public void pointerReleased(int px, int py) {
        int i = cellAt(px, py);
        // A tap picks a tab only when released on the cell it was pressed on. A release on another
        // cell does nothing.
        if (i >= 0 && i == this.selected) {
            pick(i);
        } else if (i < 0 && py < this.barY) {
            MainCanvas.restoreSavedScreen();
        }
    }

    private int cellAt(int px, int py) {
        int n = tabs().length;
        if (n == 0 || py < this.barY || py >= this.barY + this.barH) {
            return -1;
        }
        int i = (px - this.barX - firstCellX(n)) / cellWidth(n);
        // The first cell's offset can be negative, and integer division rounds toward zero.
        // Without the px check, a point up to one cell left of the first cell would land on cell
        // 0.
        return px < this.barX + firstCellX(n) || i >= n ? -1 : i;
    }

    /** Offset of the first cell, keeping the selected cell on the bar when the cells are wider than it. */
    private int firstCellX(int n) {
        int cw = cellWidth(n);
        int x = 0;
        // Example: barW 240, cell width 60, selected 5 needs 360, so x is -120 and cell 5 ends at
        // the bar's right edge.
        if ((this.selected + 1) * cw > this.barW) {
            x = this.barW - (this.selected + 1) * cw;
        }
        return x;
    }

    protected void paint(Graphics g) {
        // Shows the last shown screen under the bar; the manager is never drawn as that screen.
        if (this.shown != null && this.shown != this) {
            this.shown.paintAll(g);
        } else {
            super.paint(g);
        }
    }

    public void paintForeground(Graphics g) {
        Object[] tabs = tabs();
        int n = tabs.length;
        // Clipped so the bar's drawing stays inside it; the full-screen clip is restored at the
        // end for later painting.
        g.setClip(this.barX, this.barY, this.barW, this.barH);
        MainCanvas.fillGradient(g, this.barX, this.barY, this.barW, this.barH, 40, 70);
        MainCanvas.drawBorder(g, MainCanvas.gradientPalette[30], this.barX, this.barY, this.barW, this.barH, 1);
        if (n > 0) {
            int cw = cellWidth(n);
            int x0 = this.barX + firstCellX(n);
            TextFont f = Fonts.secondary;
            for (int i = 0; i < n; i++) {
                Object[] e = (Object[]) tabs[i];
                int x = x0 + i * cw;
                if (i == this.selected) {
                    MainCanvas.drawBorder(g, 0xFFFFFF, x + 2, this.barY + 3, cw - 4, this.barH - 6, 1);
                    f.setColor(0xFFFFFF);
                } else {
                    f.setColor(MainCanvas.gradientPalette[10]);
                }
                // Element 4 is the selected icon and element 3 the normal one.
                int icon = ((Integer) e[i == this.selected ? 4 : 3]).intValue();
                IconPainter.drawIcon(g, icon, x + (cw - MainCanvas.iconWidth) / 2, this.barY + 5, 0);
                // The title is centred under the icon.
                f.drawString(g, (String) e[2], x + cw / 2, this.barY + 8 + MainCanvas.iconWidth, 1);
            }
        }
        g.setClip(0, 0, this.width, this.height);
    }
}
