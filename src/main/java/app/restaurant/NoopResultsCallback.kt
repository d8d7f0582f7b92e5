/*
 * Provides a three-argument results callback whose invoke ignores its arguments and returns.
 */
package app.restaurant

import app.domain.Restaurant
import kotlinx.datetime.LocalDate

object NoopResultsCallback : (Int, LocalDate?, List<Restaurant.Mealtime>?) -> Unit {
    override fun invoke(p1: Int, p2: LocalDate?, p3: List<Restaurant.Mealtime>?) {}
}
