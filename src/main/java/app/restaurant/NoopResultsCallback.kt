package app.restaurant

import app.domain.Restaurant
import temporal.DateValue

/**
 * Default click handler that ignores every item click.
 */
object NoopResultsCallback : (Int, DateValue, List<Restaurant.Mealtime>) -> Unit {
    override fun invoke(p1: Int, p2: DateValue, p3: List<Restaurant.Mealtime>) {}
}
