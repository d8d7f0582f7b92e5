/*
 * Builds the app model on the base implementation in a MainScope, exposing as state a Summary flow
 * derived from modelData through NotificationsFlow and then StatusFlow. ReservationStatusUpdater
 * is its only reducer, and updateState rewrites the search inside the current model value.
 */
package app.model2

import app.domain.ModelData
import app.domain.PersistentState
import app.domain.SearchData
import app.model.ApiEnvironment
import kotlinx.datetime.Clock
import kotlinx.coroutines.MainScope
import state.Reducer
import app.model.AppModelImpl as BaseAppModelImpl

class AppModelImpl(environment: ApiEnvironment, apiKey: String) :
    BaseAppModelImpl(
        MainScope(),
        environment,
        apiKey,
    ) {
    override val state =
        StatusFlow(
            NotificationsFlow(
                modelData,
            ),
        )

    /**
     * The getter builds a new list and a new updater on each read.
     */
    override val reducers: List<Reducer<ModelData>> get() = listOf(ReservationStatusUpdater())

    // Replaces the search data with the result of f and stamps it with the current time.
    override fun updateState(f: (SearchData) -> SearchData) {
        // When the model value is null it stays null; otherwise the PersistentState is rebuilt
        // from the new search alone.
        modelData.run {
            value = (
                value?.let {
                    it.copy(
                        appData =
                            it.appData.copy(
                                state =
                                    PersistentState(
                                        f(it.appData.state.search).copy(lastModified = Clock.System.now()),
                                    ),
                            ),
                    )
                }
            )
        }
    }
}
