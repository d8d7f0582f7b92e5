package app.model

import app.domain.ModelData
import app.domain.Reservation
import cache.DataWrapper

/**
 * Writes the data into upcomingReservations. All other ModelData fields are kept.
 */
val updateModelReservations = { updatedData: DataWrapper<List<Reservation>>, modelData: ModelData ->
    modelData.copy(upcomingReservations = updatedData)
}
