/*
 * Compares two ContentItems by getTime, returning -1, 0 or 1; equal times tie.
 */
package unnamed;

/** Orders ContentItems oldest first. */
public class TimeOrderComparator implements Comparator {

    public int compare(Object a, Object b) {
        long ta = ((ContentItem) a).getTime();
        long tb = ((ContentItem) b).getTime();
        return ta < tb ? -1 : (ta > tb ? 1 : 0);
    }
}
