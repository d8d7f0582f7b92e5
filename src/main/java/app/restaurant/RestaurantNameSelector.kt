/*
 * Returns an item's id, which RestaurantLazyListContent uses as each row's key.
 */
package app.restaurant

import contracts.RestaurantSearchContract

object RestaurantNameSelector : (RestaurantSearchContract.Item) -> String {
    override fun invoke(it: RestaurantSearchContract.Item) = it.id
}
