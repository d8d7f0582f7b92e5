/*
 * Stores a reactivated subscription in ModelData's user data; if user or user.data is null, that
 * level stays null.
 */
package app.model

import app.domain.ModelData
import app.domain.Subscription

object ReactivateUpdater : (Subscription, ModelData) -> ModelData {
    override fun invoke(subscription: Subscription, data: ModelData): ModelData {
        return data.copy(
            user = data.user?.copy(
                data = data.user.data?.copy(subscription = subscription)
            )
        )
    }
}
