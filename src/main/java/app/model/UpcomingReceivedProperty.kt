/*
 * Reads ModelData.upcomingReceivedReservations through a property-reference object that code
 * taking a property accessor can use.
 */
package app.model

import app.domain.ModelData
import kotlin.jvm.internal.PropertyReference1Impl

object UpcomingReceivedProperty : PropertyReference1Impl(
    ModelData::class.java,
    "upcomingReceivedReservations",
    "getUpcomingReceivedReservations()Lcom/paoapps/fifi/domain/cache/BlockedCacheData;",
    0,
) {
    /**
     * The unchecked cast throws for other receivers.
     */
    override fun get(receiver: Any?): Any? = (receiver as ModelData).upcomingReceivedReservations
}
