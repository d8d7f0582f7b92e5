/*
 * Clears a stale search from the model. A search stamped more than eight hours ago, or one whose
 * date is before today, is replaced by a fresh one that keeps only its coordinates and location
 * name.
 */
package app.model2

import app.domain.ModelData
import app.domain.PersistentState
import app.domain.SearchData
import app.util.toLocalDate
import kotlinx.datetime.Clock
import api.RestaurantsApi.SearchParameters
import state.Reducer
import kotlin.time.Duration.Companion.hours

class ReservationStatusUpdater : Reducer<ModelData> {
    override fun reduce(s: ModelData): ModelData {
        // A search never stamped by updateState has no lastModified and is left untouched.
        val searchDate =
            s.appData.state.search.lastModified
                ?: return s

        // The search is kept for eight hours unless its date is already in the past.
        val now = Clock.System.now()
        if (now - searchDate <= 8.hours) {
            val date = s.appData.state.search.searchParameters.availableDate
            // Example: a search stamped two hours ago for yesterday's date is reset, while one for
            // today or with no date is kept.
            if (!(date != null && date < now.toLocalDate())) {
                return s
            }
        }

        // Reset the search, keeping only its place.
        return s.copy(
            appData =
                s.appData.copy(
                    state =
                        PersistentState(
                            SearchData(
                                searchParameters = SearchParameters(coordinates = s.appData.state.search.searchParameters.coordinates),
                                searchLocationName = s.appData.state.search.searchLocationName,
                            ),
                        ),
                ),
        )
    }
}
