/*
 * Adapts a count and an indexed getter into a java.util.List. Subclasses supply getCount and
 * getElement, and size delegates straight to getCount.
 */
package collections;

import java.util.AbstractList;
import java.util.List;

public abstract class IndexedList<E> extends AbstractList<E> implements List<E>, markers.ListMarker {
    public abstract int getCount();

    public abstract E getElement(int index);

    @Override // java.util.AbstractList, java.util.List
    public final E remove(int index) {
        return getElement(index);
    }

    @Override // java.util.AbstractCollection, java.util.Collection, java.util.List
    public final int size() {
        return getCount();
    }
}
