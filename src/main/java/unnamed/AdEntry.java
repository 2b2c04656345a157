package unnamed;

/** An inline advertisement shown in chats and pages: its text, links and how many display spots it gets. */
public class AdEntry {
    private int kind;
    private short weight;
    private short current;
    private String title;
    private String text;
    private MenuAction[] links;

    /** Display kind (field 31). */
    public final void setKind(int kind) {
        this.kind = kind;
    }

    /** Spots out of the total (field 70). */
    public final void setWeight(short weight) {
        this.weight = weight;
    }

    /**
     * The total is the weight given to setWeight; the names differ but it is the same field.
     */
    public final short getTotal() {
        return weight;
    }

    /** Spots still to hand out. */
    public final short getCurrent() {
        return current;
    }

    public final void setCurrent(short current) {
        this.current = current;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    /** The text shown (field 29). */
    public final void setText(String text) {
        this.text = text;
    }

    public final String getText() {
        return text;
    }

    public final void setLinks(MenuAction[] links) {
        this.links = links;
    }

    public final MenuAction[] getActions() {
        return links;
    }

    /**
     * For logs only: kind, current and links are left out.
     */
    public String toString() {
        return text + " (" + title + ") weight " + weight;
    }
}
