/*
 * Lets a set subclass supply only getCount and an iterator, and size simply returns getCount.
 */
package collections;

import java.util.AbstractSet;
import java.util.Set;

public abstract class SizedSet<E> extends AbstractSet<E> implements Set<E>, markers.SetMarker {
    public abstract int getCount();

    @Override // java.util.AbstractCollection, java.util.Collection, java.util.Set
    public final int size() {
        return getCount();
    }
}
