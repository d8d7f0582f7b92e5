/*
 * Reads the users field of ModelData through a property-reference object and fails on any other
 * receiver type.
 */
package app.model

import app.domain.ModelData
import kotlin.jvm.internal.PropertyReference1Impl

object UsersProperty : PropertyReference1Impl(
    ModelData::class.java,
    "users",
    "getUsers()Lcom/paoapps/fifi/domain/cache/BlockedCacheData;",
    0,
) {
    override fun get(receiver: Any?): Any? = (receiver as ModelData).users
}
