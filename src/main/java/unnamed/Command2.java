package unnamed;

/** A menu command: a label and the callback it runs; disabled commands are left out of the menus. */
public class Command2 {
    public String label;
    public BoardListener action;
    public boolean enabled = true;

    public Command2(String label, BoardListener action) {
        this.label = label;
        this.action = action;
    }
}
