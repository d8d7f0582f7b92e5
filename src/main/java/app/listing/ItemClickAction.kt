/*
 * Wraps one restaurant row as a no-argument click callback; a null restaurantId makes the click do
 * nothing.
 */
package app.listing

import app.domain.Restaurant.Mealtime
import kotlinx.datetime.LocalDate

internal class ItemClickAction(private val item: PropertiesState.RestaurantItem, private val onSelected: (restaurantId: Int, date: LocalDate?, mealtimes: List<Mealtime>?) -> Unit) :
    () -> Unit {
    override fun invoke() {
        item.restaurantId?.let { onSelected(it, item.preSelectedDate, item.preSelectedMealtimes) }
    }
}
