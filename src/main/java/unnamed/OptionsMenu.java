package unnamed;

/**
 * The entries and selection of an open soft-key menu (Screen paints it): up/down move the selection round the
 * list, the shown window of rows follows it, fire or the left soft key picks, the right soft key or left closes,
 * digits 1-9 pick the entry of that number.
 */
public final class OptionsMenu {
    public final Command2[] entries;
    public int selected;
    /** First entry in the window of shown rows. */
    public int top;
    /** Number of rows that fit. */
    public final int rows;
    public boolean closed;

    public OptionsMenu(Command2[] entries, int rows) {
        this.entries = entries;
        // At least one row, so the window always shows an entry and select keeps the selection
        // inside it.
        this.rows = rows < 1 ? 1 : rows;
    }

    /** The commands of a, then of b (either may be null), without the null slots. */
    public static Command2[] entries(Command2[] a, Command2[] b) {
        // Example: a = {x, null}, b = {y} gives {x, y}: the array is sized for the non-null
        // entries only.
        int n = count(a) + count(b);
        Command2[] out = new Command2[n];
        // copy returns the next free index, so b's entries follow a's.
        n = copy(a, out, 0);
        copy(b, out, n);
        return out;
    }

    private static int count(Command2[] list) {
        int n = 0;
        for (int i = 0; list != null && i < list.length; i++) {
            if (list[i] != null) {
                n++;
            }
        }
        return n;
    }

    private static int copy(Command2[] list, Command2[] out, int at) {
        for (int i = 0; list != null && i < list.length; i++) {
            if (list[i] != null) {
                out[at++] = list[i];
            }
        }
        return at;
    }

    /** The label of an entry as the menu draws it: one that opens a further menu is marked. */
    public static String label(Command2 c) {
        return c.leaf ? c.label : c.label + " >";
    }

    /** Number of rows shown. */
    public int shownRows() {
        // Example: 3 entries and 5 rows that fit shows 3 rows.
        return this.entries.length < this.rows ? this.entries.length : this.rows;
    }

    private void select(int index) {
        this.selected = index;
        // Keeps selected inside the window [top, top + rows). Example: rows 4, top 0, index 6
        // gives top 3.
        if (index < this.top) {
            this.top = index;
        } else if (index >= this.top + this.rows) {
            this.top = index - this.rows + 1;
        }
    }

    /** A key while the menu is open; returns the picked command or null. */
    public Command2 handleKey(int keyCode) {
        int n = this.entries.length;
        if (keyCode == -1) {
            // Adding n - 1 keeps the index non-negative, so up from the first entry wraps to the
            // last. Example: n 5, selected 0 gives 4.
            select((this.selected + n - 1) % n);
        } else if (keyCode == -2) {
            select((this.selected + 1) % n);
        } else if (keyCode == -5 || keyCode == -6) {
            return this.entries[this.selected];
        } else if (keyCode == -7 || keyCode == -3) {
            this.closed = true;
        } else if (keyCode >= 49 && keyCode <= 57 && keyCode - 49 < n) {
            return this.entries[keyCode - 49];
        }
        return null;
    }

    /** The entry of the shown row at dy pixels below the first row, or null. */
    public Command2 entryAt(int dy, int rowHeight) {
        if (dy < 0) {
            return null;
        }
        // Rows count from the window's top. Example: rowHeight 20, dy 45 gives row 2, entries[top
        // + 2].
        int row = dy / rowHeight;
        if (row >= shownRows()) {
            return null;
        }
        return this.entries[this.top + row];
    }
}
