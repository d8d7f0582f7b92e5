package app.listing

import app.domain.Restaurant.Mealtime
import kotlinx.datetime.LocalDate

/** Default no-op handler for item clicks. */
internal object PlaceholderSlot : (Int, LocalDate?, List<Mealtime>?) -> Unit {
    /**
     * Ignores every argument, so a tap does nothing unless the caller passes a handler.
     */
    override fun invoke(restaurantId: Int, date: LocalDate?, mealtimes: List<Mealtime>?) {}
}
