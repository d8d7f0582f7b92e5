/*
 * Stores a new reservations cache value as upcomingReservations in a ModelData copy, leaving every
 * other field unchanged.
 */
package app.model

import app.domain.ModelData
import app.domain.Reservation
import cache.BlockedCacheData

object ReplaceDataFunction : (BlockedCacheData<List<Reservation>>, ModelData) -> ModelData {
    override fun invoke(updatedData: BlockedCacheData<List<Reservation>>, modelData: ModelData): ModelData {
        return modelData.copy(upcomingReservations = updatedData)
    }
}
