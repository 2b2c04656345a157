package unnamed;

/** An ME page visited, for going back: its channel (null for the own one) and page id. */
public class RecentEntry {
    public String url;
    public long pageId;
}
