/*
 * A Map that also exposes one extra value through getValue.
 */
package collections;

import java.util.Map;

public interface ValueMap<K, V> extends Map<K, V>, markers.TypeMarker {
    Object getValue();
}
