/*
 * Checks the two comparators that order content items: TimeOrderComparator by time, oldest first,
 * and SortOrder by id, largest first when built with false and smallest first with true.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ContentOrderTest {

    private static ContentItem item(long id, long time) {
        ContentItem item = new ContentItem();
        item.setId(id);
        item.setTime(time);
        return item;
    }

    @Test
    public void offlineMessagesComeOldestFirst() {
        Comparator order = new TimeOrderComparator();
        assertTrue(order.compare(item(1, 100), item(2, 300)) < 0);
        assertTrue(order.compare(item(1, 300), item(2, 100)) > 0);
        // Equal times compare as 0 although the ids differ, so the id plays no part in this order.
        assertTrue(order.compare(item(1, 100), item(2, 100)) == 0);
    }

    @Test
    public void mePostsComeNewestFirstSoTheLastIsTheOldest() {
        Comparator order = new SortOrder(false);
        // The times are equal here, so only the ids decide: 9 sorts before 5.
        assertTrue(order.compare(item(9, 0), item(5, 0)) < 0);
        assertTrue(order.compare(item(5, 0), item(9, 0)) > 0);
    }

    @Test
    public void ascendingOrderPutsTheSmallestIdFirst() {
        assertTrue(new SortOrder(true).compare(item(5, 0), item(9, 0)) < 0);
    }
}
