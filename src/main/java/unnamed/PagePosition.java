package unnamed;

/** An entry of ContentScreen's page history: the page's url and where its list stood (focused row, scroll). */
final class PagePosition {
    public String url;
    public int focusIndex;
    public int offset;

    PagePosition(ContentScreen screen, String url, int focusIndex, int offset) {
        this.url = url;
        this.focusIndex = focusIndex;
        this.offset = offset;
    }
}
