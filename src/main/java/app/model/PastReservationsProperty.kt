/*
 * Reads ModelData.pastReservations through a property-reference object that code taking a property
 * accessor can use.
 */
package app.model

import app.domain.ModelData
import kotlin.jvm.internal.PropertyReference1Impl

object PastReservationsProperty : PropertyReference1Impl(
    ModelData::class.java,
    "pastReservations",
    "getPastReservations()Lcom/paoapps/fifi/domain/cache/BlockedCacheData;",
    0,
) {
    /**
     * The unchecked cast throws for any receiver that is not ModelData.
     */
    override fun get(receiver: Any?): Any? = (receiver as ModelData).pastReservations
}
