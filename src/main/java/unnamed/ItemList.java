package unnamed;

import java.util.Vector;

// Ordered list of objects. get() outside the list reads null; the capacity is only the
// initial size, callers drop old entries themselves.
public final class ItemList {
    private final Vector items;

    public ItemList() {
        items = new Vector();
    }

    public ItemList(int capacity) {
        items = new Vector(capacity);
    }

    public int size() {
        return items.size();
    }

    public Object get(int index) {
        if (index < 0 || index >= items.size()) {
            return null;
        }
        return items.elementAt(index);
    }

    public Object last() {
        return get(items.size() - 1);
    }

    public void add(Object item) {
        items.addElement(item);
    }

    public void insert(Object item, int index) {
        items.insertElementAt(item, index);
    }

    public void removeAt(int index) {
        items.removeElementAt(index);
    }

    public void clear() {
        items.removeAllElements();
    }
}
