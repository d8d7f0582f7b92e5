/*
 * Holds what the restaurant list shows, either an empty-state text block or restaurant rows, plus
 * the event sent on pull-to-refresh.
 */
package app.listing

import app.booking.SearchMapFeature
import app.domain.Restaurant.Mealtime
import app.textfield.TitleBodyFooter
import kotlinx.datetime.LocalDate

data class PropertiesState<Event>(
    val content: Content,
    val refreshEvent: Event = SearchMapFeature.SearchMapEvent.RefreshEvent as Event
){
    sealed class Content {
        data class Empty(val properties: TitleBodyFooter) : Content()
        data class Result(val items: List<RestaurantItem>) : Content()
    }

    /**
     * A null restaurantId makes the row's click do nothing; date and mealtimes reach the click
     * handler unchanged.
     */
    data class RestaurantItem(
        val restaurantId: Int?,
        val preSelectedDate: LocalDate?,
        val preSelectedMealtimes: List<Mealtime>?,
        val properties: ItemProperties
    )

    override fun toString(): String = "Properties(content=$content, refreshEvent=$refreshEvent)"

}
