/*
 * Fetches reservations for the PAST time period through this scope's reservations API.
 */
package app.model

import api.RepositoryScope
import api.TimePeriod
import app.domain.ModelData

suspend fun RepositoryScope.pastReservations(modelData: ModelData) =
    reservations.reservations(TimePeriod.PAST)
