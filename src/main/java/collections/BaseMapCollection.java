/*
 * Supplies size for map-backed collections by casting itself to maps.ValuesView and reading the
 * size field of its source. Any subclass that is not a ValuesView fails with ClassCastException.
 */
package collections;

import java.util.AbstractCollection;
import java.util.Collection;

public abstract class BaseMapCollection<E> extends AbstractCollection<E> implements Collection<E>, markers.CollectionMarker {
    @Override // java.util.AbstractCollection, java.util.Collection
    public final int size() {
        maps.ValuesView view = (maps.ValuesView) this;
        Object source = view.source;
        int size;
        // Kind 0 means the source is a maps.MapImpl. Any other kind reads it as a
        // builders.MapBuilder, so a mismatched source type throws on the cast.
        switch (view.kind) {
            case 0:
                maps.MapImpl map = (maps.MapImpl) source;
                map.getClass();
                size = map.size;
                break;
            default:
                builders.MapBuilder builderMap = (builders.MapBuilder) source;
                size = builderMap.size;
                break;
        }
        return size;
    }
}
