package unnamed;

/** A text page kept in Config.history: its kind (0, 1 a list, 2 a page), titles and links, url and when it came. */
public class HistoryEntry {
    private byte type;
    private String[] titles;
    private String[] links;
    private String url;
    private long time;

    public final void setType(byte type) {
        this.type = type;
    }

    /**
     * Stored as a byte, returned widened to an int.
     */
    public final int getType() {
        return type;
    }

    /** The titles. */
    public final void setTitles(String[] data) {
        // The caller's array is kept by reference, so later changes to it show here.
        this.titles = data;
    }

    public final String[] getTitles() {
        return titles;
    }

    /** The links, one per title. */
    public final void setLinks(String[] extra) {
        // Links pair with titles by index; the two lengths are not compared here.
        this.links = extra;
    }

    public final String[] getLinks() {
        return links;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getUrl() {
        return url;
    }

    public final void setTime(long time) {
        this.time = time;
    }

    public final long getTime() {
        return time;
    }
}
