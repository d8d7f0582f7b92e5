package app.model2

import app.domain.ModelData
import app.domain.PersistentState
import app.domain.SearchData
import app.model.ApiEnvironment
import kotlinx.datetime.Clock
import scope.createScope
import state.Reducer
import app.model.AppModelImpl as BaseAppModelImpl

/**
 * Collects state through a scope created here for this model; state, reducers and updateState are
 * the overrides it adds.
 */
class AppModelImpl(environment: ApiEnvironment, apiKey: String) :
    BaseAppModelImpl(
        createScope(),
        environment,
        apiKey,
    ),
    AppServices {
    /**
     * Each upstream state becomes one reminder list, then one Summary, in that order.
     */
    override val state =
        StatusFlow(
            NotificationsFlow(
                stateFlow.flow(),
            ),
        )

    /**
     * The getter builds a new list and updater on every read.
     */
    override val reducers: List<Reducer<ModelData>> get() = listOf(ReservationStatusUpdater())

    // Replaces the search data with the result of f and stamps it with the current time.
    override fun updateState(f: (SearchData) -> SearchData) {
        stateFlow.run {
            set(
                current()?.let {
                    // updatedAt is stamped after f runs, so f cannot set its own time.
                    it.copy(
                        appData =
                            it.appData.copy(
                                search =
                                    PersistentState(
                                        f(it.appData.search.value).copy(updatedAt = Clock.System.now()),
                                    ),
                            ),
                    )
                },
            )
        }
    }
}
