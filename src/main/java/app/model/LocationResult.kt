/*
 * Outcome of a location lookup: coordinates with a useLocation flag, or unavailable.
 */
package app.model

import app.domain.Coordinates

sealed class LocationResult {
    data class Success(val coordinates: Coordinates, val useLocation: Boolean) : LocationResult()
    object Unavailable : LocationResult()
}
