/*
 * Presents any Iterable as an ItemSequence by returning the wrapped iterable's own iterator on
 * each call, with no copying or filtering.
 */
package collections;

import java.util.Iterator;

public final class IterableWrapper implements sequences.ItemSequence<Object> {

    public final Iterable source;

    public IterableWrapper(Iterable iterable) {
        this.source = iterable;
    }

    @Override // sequences.ItemSequence
    public final Iterator<Object> iterator() {
        return this.source.iterator();
    }
}
