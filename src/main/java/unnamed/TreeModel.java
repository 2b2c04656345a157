package unnamed;

import java.util.Vector;

/**
 * What a TreeView shows: the group rows (roots) and, under each expanded group, its child rows, flattened into
 * the visible rows (nodes), with the selected row.
 */
public class TreeModel {
    /**
     * Null until the first reset; getCount treats null as no rows.
     */
    public TreeNode[] nodes;
    public TreeNode[] roots;
    /** Set when what the rows show has changed; the view repaints and clears it. */
    public boolean needsRepaint;
    private int selected;
    private int shownState;
    private TreeView view;

    public final int getCount() {
        return nodes == null ? 0 : nodes.length;
    }

    public final int getSelected() {
        return selected;
    }

    /** Selects a row; an index outside the rows selects the nearest one. */
    public final void setSelected(int index) {
        int count = getCount();
        if (index >= count) {
            index = count - 1;
        }
        // With no rows, count - 1 is -1, so the selection falls back to 0.
        selected = index < 0 ? 0 : index;
    }

    /** The row at an index, or null outside the rows. */
    public final TreeNode getNode(int index) {
        return index >= 0 && index < getCount() ? nodes[index] : null;
    }

    public final void setView(TreeView view) {
        this.view = view;
    }

    public final TreeView getView() {
        return view;
    }

    /** Rebuilds the rows from the groups and keeps the selection in them and in sight. */
    public final void reset() {
        // Order is each group row, then its shown children if it is expanded; a collapsed group
        // lists only itself.
        Vector rows = new Vector();
        if (roots != null) {
            for (int i = 0; i < roots.length; i++) {
                rows.addElement(roots[i]);
                TreeNode[] children = roots[i].getChildren();
                if (roots[i].expanded && children != null) {
                    for (int j = 0; j < children.length; j++) {
                        if (shows(children[j])) {
                            rows.addElement(children[j]);
                        }
                    }
                }
            }
        }
        nodes = new TreeNode[rows.size()];
        rows.copyInto(nodes);
        // Re-clamps the old index. It keeps the position, not the node, so it may now point at
        // another row.
        setSelected(selected);
        needsRepaint = true;
        if (view != null) {
            // The row count may have shrunk, so the view clamps its scroll to the new rows.
            view.clampScroll();
        }
    }

    /** Called each frame and after changes: rebuilds rows that no longer match the groups, and asks for a repaint when anything shown has changed. */
    public void refresh() {
        // A rebuild already sets needsRepaint; the fingerprint below also catches changes within
        // the same rows, such as a renamed node.
        if (rowsChanged()) {
            reset();
        }
        int state = selected;
        // From the last row down, state = 31 * state + stateOf(row); selection 2 with one row of
        // state 5 gives 67.
        for (int i = getCount() - 1; i >= 0; i--) {
            state = 31 * state + stateOf(nodes[i]);
        }
        if (state != shownState) {
            shownState = state;
            needsRepaint = true;
        }
    }

    /** Whether a child row of an expanded group is listed. */
    protected boolean shows(TreeNode child) {
        // Subclasses filter children here. reset and rowsChanged both call it, so a differing
        // answer between the two calls rebuilds the rows every frame.
        return true;
    }

    /** A number that changes when what the row shows changes. */
    protected int stateOf(TreeNode node) {
        int state = node.name == null ? 0 : node.name.hashCode();
        state = 31 * state + (node.key == null ? 0 : node.key.hashCode());
        state = 31 * state + (node.label == null ? 0 : node.label.hashCode());
        state = 31 * state + node.getIconId();
        return 31 * state + (node.expanded ? 1 : 0);
    }

    private boolean rowsChanged() {
        // Never built: rebuild only if there are groups to show.
        if (nodes == null) {
            return roots != null;
        }
        int k = 0;
        if (roots != null) {
            for (int i = 0; i < roots.length; i++) {
                // Rows are compared by identity, so a replaced node with equal fields still causes
                // a rebuild.
                if (k >= nodes.length || nodes[k++] != roots[i]) {
                    return true;
                }
                TreeNode[] children = roots[i].getChildren();
                if (roots[i].expanded && children != null) {
                    for (int j = 0; j < children.length; j++) {
                        if (shows(children[j]) && (k >= nodes.length || nodes[k++] != children[j])) {
                            return true;
                        }
                    }
                }
            }
        }
        // Leftover rows mean something was removed or collapsed.
        return k != nodes.length;
    }
}
