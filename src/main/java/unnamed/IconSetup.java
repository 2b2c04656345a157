package unnamed;

// Hands the icon sheets MainCanvas has just loaded to IconPainter, with their cell size and count.
public final class IconSetup {
    public static void install() {
        IconPainter.sheet = MainCanvas.iconSheet;
        IconPainter.size = MainCanvas.iconWidth;
        // Only full rows count: a 100-pixel sheet of 16-pixel cells has 6 rows, so 72 cells.
        IconPainter.cells = 12 * (MainCanvas.iconSheet.getHeight() / MainCanvas.iconWidth);
        IconPainter.smallSheet = MainCanvas.iconSheetSmall;
        IconPainter.smallSize = MainCanvas.smallIconWidth;
        IconPainter.smallCells = 12 * (MainCanvas.iconSheetSmall.getHeight() / MainCanvas.smallIconWidth);
    }
}
