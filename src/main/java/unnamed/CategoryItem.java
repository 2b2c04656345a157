package unnamed;

/** A group row of a tree (row type 2): a buddy group whose children are its contacts, or a public room. */
public class CategoryItem extends TreeNode {
    /** The row can be chosen itself (a room), not only opened. */
    public boolean selectable = true;
    /** Group type (field 20); 1 keeps the group at the front. */
    private int type;

    // As a tab of BaseScreen's TabBar: its heading, the header line over its tiles, and its state.
    public String title;
    public String subtitle;
    public boolean selected;
    public boolean pressed;
    /**
     * Tabs start enabled.
     */
    private boolean enabled = true;
    /** Where its label sits on the tab bar, from the foot of the tab: the middle unless set. */
    private int offset = -7;

    public CategoryItem() {
    }

    public CategoryItem(String name) {
        setName(name);
    }

    public int getRowType() {
        // 2 marks group rows, as against contact rows.
        return 2;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final int getType() {
        return type;
    }

    /** Makes the contacts the group's children, in row-text order. */
    public final void setContacts(Contact[] contacts) {
        // Old children are cleared first, so each call replaces the group's contacts instead of
        // adding to them; an empty array leaves the group empty.
        setChildren(null);
        for (int i = 0; i < contacts.length; i++) {
            addChild(contacts[i]);
        }
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    /** The key its tiles are filed under (BaseScreen.setCategoryItems). */
    public final void setIconKey(String key) {
        // The tab's key doubles as the node key.
        setKey(key);
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    /** Where the tab's label sits, from the foot of the tab (-7: the middle of the bar). */
    public final void setOffset(int offset) {
        this.offset = offset;
    }

    public final int getOffset() {
        return offset;
    }
}
