/*
 * Fetches the referral, ignoring modelData and reading the users API through holder.modelHelper on
 * every call.
 */
package app.model

import api.UsersApi
import app.domain.ModelData

internal class ReferralFetchCoroutine(
    private val holder: UsersModelImpl
) : suspend (ModelData) -> Any? {
    override suspend fun invoke(modelData: ModelData): Any? {
        val usersApi: UsersApi = holder.modelHelper.api.users
        return usersApi.getReferral()
    }
}
