package unnamed;

/**
 * A buddy list tab (Ola or Yahoo): its options follow the highlighted row, so they are built again around every
 * key and tap that is not handled by an open menu.
 */
public abstract class BuddyListScreen extends MenuScreen {
    /** Depth of nested key/tap handling: commands run from a menu may open another menu, which must stay. */
    private int depth;

    /** Puts the commands for the highlighted row and the right menu in place. */
    protected abstract void rebuildCommands();

    private void rebuildUnlessMenu() {
        // Only at the outermost level and with no menu open; a rebuild inside a nested call or
        // under an open menu would replace the commands it offers.
        if (depth == 0 && this.menuState == 0) {
            rebuildCommands();
        }
    }

    public void keyPressed(int keyCode) {
        // Before, so the key acts on the current row's commands; after, so they match the row now
        // highlighted.
        rebuildUnlessMenu();
        depth++;
        try {
            super.keyPressed(keyCode);
        } finally {
            depth--;
        }
        rebuildUnlessMenu();
    }

    public void keyRepeated(int keyCode) {
        super.keyRepeated(keyCode);
        rebuildUnlessMenu();
    }

    public void pointerReleased(int px, int py) {
        rebuildUnlessMenu();
        depth++;
        try {
            super.pointerReleased(px, py);
        } finally {
            depth--;
        }
        rebuildUnlessMenu();
    }

    public void showNotify() {
        // Built before super.showNotify, so the screen appears with the current row's commands.
        rebuildCommands();
        super.showNotify();
    }
}
