/*
 * Builds a fresh iterator from the stored producer on each iterator call and wraps it in a
 * WrappingIterator, whose items are WrappedValue objects. The supplier is stored through an
 * unchecked cast to a producer of iterators.
 */
package collections;

import java.util.Iterator;

public final class InvokingIterable<T> implements Iterable<WrappedValue<? extends T>>, markers.TypeMarker {

    public final functions.Producer<Iterator<T>> iteratorFactory;

    public InvokingIterable(IteratorSupplier supplier) {
        this.iteratorFactory = (functions.Producer<Iterator<T>>) (functions.Producer) supplier;
    }

    @Override // java.lang.Iterable
    public final Iterator<WrappedValue<? extends T>> iterator() {
        return new WrappingIterator(this.iteratorFactory.invoke());
    }
}
