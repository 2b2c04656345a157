package unnamed;

/** A menu command: a label and the callback it runs. */
public class Command2 {
    public String label;
    /**
     * One listener may back several commands and also a list's fire action.
     */
    public BoardListener action;
    /** False for an entry that opens a further menu of entries (drawn with a marker). */
    public boolean leaf = true;

    public Command2(String label, BoardListener action) {
        this.label = label;
        this.action = action;
    }
}
