package unnamed;

/** Told by an InputField when its input mode (letters / digits) changes. */
public interface ScreenListener {
    void inputModeChanged();
}
