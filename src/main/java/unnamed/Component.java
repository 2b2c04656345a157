package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A widget drawn on a Screen: a box at (x, y) of width x height that paints itself and takes the keys,
 * taps and drags its Screen routes to it.
 */
public abstract class Component {
    public int x;
    public int y;
    public int width;
    public int height;
    /** The screen the component sits on; set by Screen.addComponent. */
    public Screen owner;
    /** Reached by the screen's focus traversal and taps; the others get focus and input from their screen's code. */
    public boolean focusable = true;
    /** Takes the pointer itself: its screen passes it taps even when not focusable, and drags, which scroll its content. */
    public boolean autoScroll;
    /** Look (frame and colours) the widget draws with. */
    public int style;
    /** Commands offered in the options menu while the component has focus. */
    public Command2[] commands;
    private boolean focused;
    private boolean visible = true;
    private boolean pressed;

    public abstract void paint(Graphics g);

    /** Name Screen.removeComponent looks the component up by. */
    public String getItemType() {
        return getClass().getName();
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    public boolean isFocused() {
        return this.focused;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public final boolean contains(int px, int py) {
        return px >= this.x && px < this.x + this.width && py >= this.y && py < this.y + this.height;
    }

    /** A key while the component has focus; fire runs its first command. */
    public void handleKey(int keyCode) {
        if (keyCode == -5 && this.commands != null && this.commands.length > 0 && this.commands[0] != null) {
            this.commands[0].action.invoke();
        }
    }

    /** A held key repeats its press. */
    public void keyRepeated(int keyCode) {
        handleKey(keyCode);
    }

    public void pointerPressed(int px, int py) {
        this.pressed = contains(px, py);
    }

    /** A tap (pressed and released inside) acts as fire. */
    public void pointerReleased(int px, int py) {
        boolean tap = this.pressed && contains(px, py);
        this.pressed = false;
        if (tap) {
            handleKey(-5);
        }
    }

    /** A drag by dy pixels: a component that does not scroll its content moves with the page. */
    public void onDrag(int dy) {
        this.y += dy;
    }

    /** Per-frame step (Screen.tick); a plain component has nothing to animate, widgets that animate override it. */
    public void update() {
    }

    /** The screen the component is on. */
    public final Screen getRoot() {
        return this.owner;
    }

    /** Drops the references the component holds. */
    public void dispose() {
        this.owner = null;
        this.commands = null;
        this.focused = false;
    }
}
