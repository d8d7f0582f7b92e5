/*
 * Returns a copy of ModelData with upcomingReservations replaced; every other field, including
 * past reservations, stays unchanged.
 */
package app.model

import app.domain.ModelData
import app.domain.Reservation
import cache.BlockedCacheData

val updateModelReservations = { updatedData: BlockedCacheData<List<Reservation>>, modelData: ModelData ->
    modelData.copy(upcomingReservations = updatedData)
}
