package unnamed;

// Type of MainCanvas.textStyle, which nothing reads or writes.
public final class TextStyle {
}
