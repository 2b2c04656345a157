package unnamed;

/** A text page kept in Config.history: its kind (0, 1 a list, 2 a page), titles and links, url and when it came. */
public class HistoryEntry {
    private byte type;
    private String[] data;
    private String[] extra;
    private String url;
    private long time;

    public final void setType(byte type) {
        this.type = type;
    }

    public final int getType() {
        return type;
    }

    /** The titles. */
    public final void setData(String[] data) {
        this.data = data;
    }

    public final String[] getData() {
        return data;
    }

    /** The links, one per title. */
    public final void setExtra(String[] extra) {
        this.extra = extra;
    }

    public final String[] getExtra() {
        return extra;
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
