/*
 * Exposes ModelData.upcomingReservations as a property reference. ReplaceDataFunction writes this
 * same field back.
 */
package app.model

import app.domain.ModelData
import kotlin.jvm.internal.PropertyReference1Impl

object UpcomingReservationsProperty : PropertyReference1Impl(
    ModelData::class.java,
    "upcomingReservations",
    "getUpcomingReservations()Lcom/paoapps/fifi/domain/cache/BlockedCacheData;",
    0,
) {
    /**
     * The cast fails for receivers that are not ModelData.
     */
    override fun get(receiver: Any?): Any? = (receiver as ModelData).upcomingReservations
}
