package unnamed;

/** An order for MessageUtil.sortObjects. */
public interface Comparator {
    /** Negative when a comes before b, positive when after, 0 when either may come first. */
    int compare(Object a, Object b);
}
