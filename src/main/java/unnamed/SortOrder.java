package unnamed;

/** Orders ContentItems (ME posts) by id: ascending, or newest (largest id) first. */
public class SortOrder implements Comparator {
    private final boolean ascending;

    public SortOrder(boolean ascending) {
        this.ascending = ascending;
    }

    public int compare(Object a, Object b) {
        long ia = ((ContentItem) a).getId();
        long ib = ((ContentItem) b).getId();
        int order = ia < ib ? -1 : (ia > ib ? 1 : 0);
        return ascending ? order : -order;
    }
}
