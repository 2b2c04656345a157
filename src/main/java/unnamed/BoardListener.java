package unnamed;

/** The callback behind every command, dialog button and input hook. */
public interface BoardListener {
    void invoke();
}
