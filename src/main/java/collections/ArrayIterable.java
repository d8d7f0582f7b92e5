/*
 * Exposes an object array as an Iterable by handing the stored array to r0_2.o on each iterator
 * call. The array is held by reference, not copied.
 */
package collections;

import androidx.fragment.app.r0_2;

import java.util.Iterator;

public final class ArrayIterable implements Iterable<Object>, markers.TypeMarker {

    public final Object[] elements;

    public ArrayIterable(Object[] array) {
        this.elements = array;
    }

    @Override // java.lang.Iterable
    public final Iterator<Object> iterator() {
        return r0_2.o(this.elements);
    }
}
