/*
 * Gives map classes their views and size by casting this to maps.MapImpl. entrySet, keySet and
 * values each build a new view object over that map, and size reads its size field. A subclass
 * that is not a MapImpl throws ClassCastException on any of these calls.
 */
package collections;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

public abstract class MapView<K, V> extends AbstractMap<K, V> implements Map<K, V>, markers.MapMarker {
    @Override // java.util.AbstractMap, java.util.Map
    public final Set<Map.Entry<K, V>> entrySet() {
        maps.MapImpl map = (maps.MapImpl) this;
        return new maps.EntriesView(map);
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final Set<K> keySet() {
        maps.MapImpl<K, V> map = (maps.MapImpl) this;
        // The key view comes from builders rather than maps, but it is still built over the same
        // MapImpl.
        return new builders.KeysView(map);
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final int size() {
        return ((maps.MapImpl) this).size;
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final Collection<V> values() {
        maps.MapImpl<K, V> map = (maps.MapImpl) this;
        return new maps.ValuesView(map);
    }
}
