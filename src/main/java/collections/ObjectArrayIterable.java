/*
 * Uses the same array-to-iterator step as ArrayIterable but is exposed as an ItemSequence. Each
 * iterator call hands the stored array, held by reference, to r0_2.o.
 */
package collections;

import androidx.fragment.app.r0_2;

import java.util.Iterator;

public final class ObjectArrayIterable implements sequences.ItemSequence<Object> {

    public final Object[] elements;

    public ObjectArrayIterable(Object[] array) {
        this.elements = array;
    }

    @Override // sequences.ItemSequence
    public final Iterator<Object> iterator() {
        return r0_2.o(this.elements);
    }
}
