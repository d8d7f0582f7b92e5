/*
 * Maps a list position to a key by applying keySelector to the item at that index; indexes outside
 * items throw.
 */
package app.restaurant

import contracts.RestaurantSearchContract

class IndexedItemKeyMapper(private val keySelector: (RestaurantSearchContract.Item) -> Any, private val items: List<RestaurantSearchContract.Item>) : (Int) -> Any {
    override operator fun invoke(index: Int) = keySelector(items[index])
}
