package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A full-canvas screen MainCanvas draws on its back buffer. It holds components (one of them has the focus and
 * takes the keys), the commands of its soft-key menus, and a repaint request MainCanvas reads each frame.
 * Left soft key: the options menu (the screen's commands and the focused component's); right soft key: the
 * second menu (addItem). A menu of one command runs it at once.
 */
public abstract class Screen {
    /** Height of the soft-key bar at the bottom. */
    public static int barHeight = Fonts.primary.getHeight() + 6;

    public int width;
    public int height;
    public Component[] components;
    public Command2[] commands;
    /** 0: up/down move the focus between components; otherwise every key goes to the focused component. */
    public int keyMode;
    /** 0: no menu open; 1: the options menu; 2: the second menu. */
    public int menuState;
    /** Between showNotify and hideNotify. */
    public boolean visible;
    /** Holds changes not yet saved or sent. */
    public boolean dirty;
    /** Repaint request MainCanvas reads and clears: 1 everything (paintAll), 2 all but the background (paintForeground). */
    public int repaintRequest;

    private Command2[] items;
    private OptionsMenu menu;
    private int menuX;
    private int menuY;
    private Component pressed;
    private int lastY;
    private boolean dragged;
    private boolean barPressed;

    protected Screen() {
        // The size is taken once; later canvas size changes are not followed.
        this.width = MainCanvas.canvasWidth;
        this.height = MainCanvas.canvasHeight;
        this.repaintRequest = 1;
    }

    // ---- components

    public void addComponent(Component c) {
        insertComponent(c, this.components == null ? 0 : this.components.length);
    }

    public void insertComponent(Component c, int index) {
        int n = this.components == null ? 0 : this.components.length;
        // The index is clamped to 0..n. Example: with n = 3, 5 appends at 3 and -1 inserts at 0.
        // Components from index on move up one.
        if (index < 0) {
            index = 0;
        } else if (index > n) {
            index = n;
        }
        Component[] grown = new Component[n + 1];
        for (int i = 0; i < n; i++) {
            grown[i < index ? i : i + 1] = this.components[i];
        }
        grown[index] = c;
        this.components = grown;
        // The focus is not changed here; the new component keeps whatever focus state it has.
        c.owner = this;
        redraw();
    }

    /** Removes the components whose getItemType() is name. */
    public void removeComponent(String name) {
        // Every match goes, not just the first. name must not be null, and components whose type
        // is null are kept. Removed components are not disposed.
        if (this.components == null) {
            return;
        }
        int kept = 0;
        for (int i = 0; i < this.components.length; i++) {
            if (!name.equals(this.components[i].getItemType())) {
                kept++;
            }
        }
        Component[] rest = new Component[kept];
        kept = 0;
        for (int i = 0; i < this.components.length; i++) {
            Component c = this.components[i];
            if (name.equals(c.getItemType())) {
                // A removed component under the finger is dropped, so the coming release doesn't
                // reach it.
                if (c == this.pressed) {
                    this.pressed = null;
                }
            } else {
                rest[kept++] = c;
            }
        }
        this.components = rest;
        redraw();
    }

    public boolean containsComponent(Component c) {
        return indexOf(c) >= 0;
    }

    private int indexOf(Component c) {
        if (this.components != null) {
            for (int i = 0; i < this.components.length; i++) {
                if (this.components[i] == c) {
                    return i;
                }
            }
        }
        return -1;
    }

    /** The visible component that has the focus, or null. */
    public Component getFocused() {
        // The first focused and visible component in array order wins; hidden focused ones are
        // skipped.
        if (this.components != null) {
            for (int i = 0; i < this.components.length; i++) {
                if (this.components[i].isVisible() && this.components[i].isFocused()) {
                    return this.components[i];
                }
            }
        }
        return null;
    }

    public void clearFocus() {
        if (this.components != null) {
            for (int i = 0; i < this.components.length; i++) {
                if (this.components[i].isFocused()) {
                    this.components[i].setFocused(false);
                }
            }
        }
    }

    /** Moves the focus to the next focusable component below; stays on the last one. */
    public void focusNext() {
        moveFocus(1);
    }

    /** Moves the focus to the previous focusable component above; stays on the first one. */
    public void focusPrevious() {
        moveFocus(-1);
    }

    private void moveFocus(int step) {
        if (this.components == null) {
            return;
        }
        int from = indexOf(getFocused());
        // With no focus, the start lies just outside the array, so the first step lands on the
        // first or the last component.
        if (from < 0) {
            from = step > 0 ? -1 : this.components.length;
        }
        // There is no wrap. If no focusable, visible component lies that way, the focus stays
        // where it is.
        for (int i = from + step; i >= 0 && i < this.components.length; i += step) {
            Component c = this.components[i];
            if (c.focusable && c.isVisible()) {
                clearFocus();
                c.setFocused(true);
                if (c instanceof ChoiceGroup) { // keys walk through a radio group from the side they come in
                    ((ChoiceGroup) c).highlight(step > 0 ? 0 : Integer.MAX_VALUE);
                }
                redraw();
                return;
            }
        }
    }

    /** The topmost visible component at (px, py) that takes taps (focusable or autoScroll), or null. */
    private Component tapTarget(int px, int py) {
        if (this.components != null) {
            // The search runs backwards because later components are painted over earlier ones, so
            // the topmost one wins.
            for (int i = this.components.length - 1; i >= 0; i--) {
                Component c = this.components[i];
                if ((c.focusable || c.autoScroll) && c.isVisible() && c.contains(px, py)) {
                    return c;
                }
            }
        }
        return null;
    }

    // ---- commands and menus

    public void addCommand(Command2 c) {
        this.commands = append(this.commands, c);
    }

    /** Adds a command to the second (right soft key) menu. */
    public void addItem(Command2 c) {
        this.items = append(this.items, c);
    }

    /** Empties the second menu. */
    public void clearItems() {
        this.items = null;
    }

    private static Command2[] append(Command2[] list, Command2 c) {
        int n = list == null ? 0 : list.length;
        // A new array each time, with no check for duplicates.
        Command2[] grown = new Command2[n + 1];
        for (int i = 0; i < n; i++) {
            grown[i] = list[i];
        }
        grown[n] = c;
        return grown;
    }

    /** The commands of the options menu: the screen's, then the focused component's. */
    private Command2[] optionEntries() {
        Component f = getFocused();
        return OptionsMenu.entries(this.commands, f == null ? null : f.commands);
    }

    /** Left soft key: a single command runs, several open the options menu at (x, y). */
    protected void showCommands(int x, int y) {
        Command2[] entries = optionEntries();
        // One entry runs at once, with no menu. Zero entries open nothing, since openMenu returns.
        if (entries.length == 1) {
            run(entries[0]);
        } else {
            openOptionsMenu(x, y);
        }
    }

    /** Opens the options menu with its bottom-left corner at (x, y). */
    public void openOptionsMenu(int x, int y) {
        openMenu(1, optionEntries(), x, y);
    }

    private void openMenu(int state, Command2[] entries, int x, int y) {
        if (entries.length == 0) {
            return;
        }
        // Rows that fit above the bar. Example: (320 - 20 - 4) / 18 gives 16 rows.
        this.menu = new OptionsMenu(entries, (this.height - barHeight - 4) / menuRowHeight());
        this.menuX = x;
        this.menuY = y;
        this.menuState = state;
        redraw();
    }

    private void closeMenu() {
        this.menuState = 0;
        this.menu = null;
        redraw();
    }

    private void run(Command2 c) {
        // The menu closes before the action runs, so an action that opens a menu (like "Trở lại")
        // keeps it open.
        closeMenu();
        if (c.action != null) {
            c.action.invoke();
        }
    }

    private void softKey(boolean left) {
        if (left) {
            showCommands(0, this.height - barHeight);
            return;
        }
        Command2[] entries = OptionsMenu.entries(this.items, null);
        if (entries.length == 1) {
            run(entries[0]);
        } else {
            // The second menu is anchored at the right edge; menuBox subtracts its width for state
            // 2.
            openMenu(2, entries, this.width, this.height - barHeight);
        }
    }

    private static int menuRowHeight() {
        return Fonts.primary.getHeight() + 4;
    }

    /** The open menu's box {x, y, w, h}, kept inside the area above the soft-key bar. */
    private int[] menuBox() {
        int w = 0;
        for (int i = 0; i < this.menu.entries.length; i++) {
            int sw = Fonts.primary.stringWidth(OptionsMenu.label(this.menu.entries[i]));
            if (sw > w) {
                w = sw;
            }
        }
        // The width is the widest label plus 16, capped at the screen width.
        w += 16;
        if (w > this.width) {
            w = this.width;
        }
        int h = this.menu.shownRows() * menuRowHeight() + 4;
        int bottom = this.height - barHeight;
        // The x clamps keep the box on screen. Example: width 240, w 100 and state 2 give x = 140.
        int x = this.menuState == 2 ? this.menuX - w : this.menuX;
        int y = this.menuY - h;
        if (x + w > this.width) {
            x = this.width - w;
        }
        if (x < 0) {
            x = 0;
        }
        // The top clamp comes last, so a box taller than the area starts at the top.
        if (y + h > bottom) {
            y = bottom - h;
        }
        if (y < 0) {
            y = 0;
        }
        return new int[]{x, y, w, h};
    }

    private void menuKey(int keyCode) {
        Command2 picked = this.menu.handleKey(keyCode);
        if (picked != null) {
            run(picked);
        } else if (this.menu.closed) {
            closeMenu();
        } else {
            redraw();
        }
    }

    private void menuTap(int px, int py) {
        // A tap on the bar goes to the menu as the soft key code of that half, -6 for the left and
        // -7 for the right.
        if (py >= this.height - barHeight) {
            menuKey(px < this.width / 2 ? -6 : -7);
            return;
        }
        int[] box = menuBox();
        // Taps outside the box columns close the menu. The offset of 2 matches the row start in
        // paintMenu.
        Command2 picked = px < box[0] || px >= box[0] + box[2] ? null : this.menu.entryAt(py - box[1] - 2, menuRowHeight());
        if (picked != null) {
            run(picked);
        } else {
            closeMenu();
        }
    }

    // ---- the tab bar (MainCanvas.screenManager)

    /** Opens the tab bar over this screen if the bar holds it. */
    protected final boolean openTabBar() {
        return MainCanvas.screenManager != null && MainCanvas.screenManager.open(this);
    }

    /** LEFT opens the tab bar, unless the focused component moves with it (the cursor of a text, a board). */
    protected final boolean leftOpensTabBar(int keyCode) {
        Component f = getFocused();
        // && binds tighter than ||: an InputField counts only with text, and a GameView always
        // counts.
        boolean moves = f instanceof InputField && ((InputField) f).getText().length() > 0 || f instanceof GameView;
        // openTabBar runs only after the other checks pass, thanks to short-circuit evaluation.
        return keyCode == -3 && !moves && openTabBar();
    }

    /** Whether the tab icon is on this screen's soft-key bar: touch screens the tab bar holds. */
    private boolean showsTabIcon() {
        return MainCanvas.tabIcon != null && MainCanvas.screenManager != null && MainCanvas.screenManager.holds(this);
    }

    // ---- input (MainCanvas routes the canvas events of the current screen here)

    public void keyPressed(int keyCode) {
        // While a menu is open, it takes every key.
        if (this.menuState != 0) {
            menuKey(keyCode);
            return;
        }
        if (keyCode == -6 || keyCode == -7) {
            softKey(keyCode == -6);
            return;
        }
        // In keyMode 0, up (-1) and down (-2) never reach the component.
        if (this.keyMode == 0 && (keyCode == -1 || keyCode == -2)) {
            moveFocus(keyCode == -1 ? -1 : 1);
            return;
        }
        if (leftOpensTabBar(keyCode)) {
            return;
        }
        Component f = getFocused();
        if (f != null) {
            // Keys go only to the focused component; with none focused they are dropped.
            f.handleKey(keyCode);
            repaint();
        }
    }

    public void keyRepeated(int keyCode) {
        if (this.menuState != 0) {
            // In a menu, only up and down repeat; soft keys never repeat.
            if (keyCode == -1 || keyCode == -2) {
                menuKey(keyCode);
            }
            return;
        }
        if (keyCode == -6 || keyCode == -7) {
            return;
        }
        if (this.keyMode == 0 && (keyCode == -1 || keyCode == -2)) {
            moveFocus(keyCode == -1 ? -1 : 1);
            return;
        }
        Component f = getFocused();
        if (f != null) {
            f.keyRepeated(keyCode);
            repaint();
        }
    }

    public void pointerPressed(int px, int py) {
        this.lastY = py;
        this.dragged = false;
        this.pressed = null;
        // Whether the bar was hit is fixed at press, and the release must also land on the bar.
        this.barPressed = py >= this.height - barHeight;
        // With a menu open, the press is only recorded; the menu acts on release.
        if (this.menuState != 0 || this.barPressed) {
            return;
        }
        Component c = tapTarget(px, py);
        if (c != null) {
            this.pressed = c;
            // A tap focuses the component before the press is passed on.
            if (c.focusable && !c.isFocused()) {
                clearFocus();
                c.setFocused(true);
                redraw();
            }
            c.pointerPressed(px, py);
            repaint();
        }
    }

    public void pointerReleased(int px, int py) {
        Component c = this.pressed;
        this.pressed = null;
        if (this.menuState != 0) {
            // A drag with a menu open cancels the tap.
            if (!this.dragged) {
                menuTap(px, py);
            }
            return;
        }
        if (this.barPressed) {
            this.barPressed = false;
            if (py >= this.height - barHeight && !this.dragged) {
                // The icon's hit zone reaches one icon width either side of the centre. Example: a
                // 20 px icon on a 240 px screen covers px 100 to 140.
                if (showsTabIcon() && Math.abs(px - this.width / 2) <= MainCanvas.tabIcon.getWidth()) {
                    openTabBar();
                } else {
                    softKey(px < this.width / 2);
                }
            }
            return;
        }
        // After a drag, only autoScroll components get the release, so others don't see a tap.
        if (c != null && (!this.dragged || c.autoScroll)) {
            c.pointerReleased(px, py);
            repaint();
        }
    }

    protected void pointerDragged(int px, int py) {
        int dy = py - this.lastY;
        this.lastY = py;
        // dy is measured from the last event, and a move of 1 px already counts as a drag.
        if (dy != 0 && this.menuState == 0 && !this.barPressed) {
            this.dragged = true;
            scroll(dy);
            repaint();
        }
    }

    /** The component a drag acts on: the one under the finger, or else the focused one. */
    protected Component dragTarget() {
        return this.pressed != null ? this.pressed : getFocused();
    }

    /** A drag by dy pixels goes to the drag target if it scrolls itself. */
    protected void scroll(int dy) {
        Component c = dragTarget();
        if (c != null && c.autoScroll) {
            c.onDrag(dy);
        }
    }

    // ---- frames and painting

    /** Per frame (MainCanvas, every 50 ms): the visible components step their animations. */
    protected void tick() {
        if (this.components != null) {
            for (int i = 0; i < this.components.length; i++) {
                if (this.components[i].isVisible()) {
                    this.components[i].update();
                }
            }
        }
    }

    /** Asks for a full repaint. */
    public void redraw() {
        this.repaintRequest = 1;
    }

    /** Asks for a repaint of the components, bar and menu over the last frame, unless a full one is pending. */
    public void repaint() {
        // A pending full repaint is never downgraded.
        if (this.repaintRequest != 1) {
            this.repaintRequest = 2;
        }
    }

    public void showNotify() {
        this.visible = true;
        redraw();
    }

    public void hideNotify() {
        this.visible = false;
        // Hiding drops the press and closes any menu, so the screen comes back with none open.
        this.pressed = null;
        if (this.menuState != 0) {
            closeMenu();
        }
    }

    /** Releases the components and commands (the screen is closed). */
    public void dispose() {
        if (this.components != null) {
            for (int i = 0; i < this.components.length; i++) {
                this.components[i].dispose();
            }
        }
        this.components = null;
        this.commands = null;
        this.items = null;
        this.menu = null;
        // After dispose the screen holds nothing; addComponent starts a new array.
        this.menuState = 0;
        this.pressed = null;
    }

    /** Background; screens with their own background override it. */
    protected void paint(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, this.width, this.height);
    }

    /** Full paint: background, then everything else. */
    public void paintAll(Graphics g) {
        paint(g);
        paintForeground(g);
    }

    /** Paints the components, the soft-key bar and the open menu over the last frame. */
    public void paintForeground(Graphics g) {
        if (this.components != null) {
            for (int i = 0; i < this.components.length; i++) {
                if (this.components[i].isVisible()) {
                    // The clip is reset before each component so one component's clip doesn't
                    // carry over.
                    g.setClip(0, 0, this.width, this.height);
                    this.components[i].paint(g);
                }
            }
        }
        g.setClip(0, 0, this.width, this.height);
        paintBar(g);
        if (this.menuState != 0) {
            paintMenu(g);
        }
    }

    private String leftLabel() {
        if (this.menuState != 0) {
            return Strings.getInstance().selectLabel;
        }
        Command2[] entries = optionEntries();
        // A single option shows its own label, and the key runs it directly.
        return entries.length == 1 ? entries[0].label : Strings.getInstance().optionsLabel;
    }

    private String rightLabel() {
        if (this.menuState != 0) {
            return Strings.getInstance().closeLabel;
        }
        Command2[] entries = OptionsMenu.entries(this.items, null);
        // No items means no right label, and the right key opens nothing.
        if (entries.length == 0) {
            return null;
        }
        return entries.length == 1 ? entries[0].label : Strings.getInstance().menuLabel;
    }

    private void paintBar(Graphics g) {
        int y = this.height - barHeight;
        MainCanvas.fillGradient(g, 0, y, this.width, barHeight, 40, 60);
        TextFont f = Fonts.secondary;
        f.setColor(0xFFFFFF);
        // This centres the text vertically in the bar.
        int ty = y + (barHeight - f.getHeight()) / 2;
        String left = leftLabel();
        if (left != null) {
            f.drawString(g, left, 4, ty, 0);
        }
        String right = rightLabel();
        if (right != null) {
            f.drawString(g, right, this.width - 4 - f.stringWidth(right), ty, 0);
        }
        if (showsTabIcon()) {
            g.drawImage(MainCanvas.tabIcon, this.width / 2, y + barHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        } else if (MainCanvas.clockEnabled && MainCanvas.clockHour.length() > 0) {
            f.drawString(g, MainCanvas.clockHour + ":" + MainCanvas.clockMinute, this.width / 2, ty, 1);
        }
    }

    private void paintMenu(Graphics g) {
        int[] box = menuBox();
        int rowH = menuRowHeight();
        g.setColor(0xFFFFFF);
        g.fillRect(box[0], box[1], box[2], box[3]);
        g.setClip(box[0], box[1], box[2], box[3]);
        for (int r = 0; r < this.menu.shownRows(); r++) {
            // Rows start at menu.top, so scrolled-off entries are skipped.
            int i = this.menu.top + r;
            int ry = box[1] + 2 + r * rowH;
            if (i == this.menu.selected) {
                MainCanvas.fillGradient(g, box[0] + 2, ry, box[2] - 5, rowH - 1, 40, 60);
                Fonts.primary.setColor(0xFFFFFF);
            } else {
                Fonts.primary.setColor(0);
            }
            Fonts.primary.drawString(g, OptionsMenu.label(this.menu.entries[i]), box[0] + 8, ry + 2, 0);
        }
        // The clip is restored before the border so the border isn't cut. The font colour is reset
        // to black for later drawing.
        g.setClip(0, 0, this.width, this.height);
        MainCanvas.drawBorder(g, MainCanvas.gradientPalette[40], box[0], box[1], box[2], box[3], 1);
        Fonts.primary.setColor(0);
    }
}
