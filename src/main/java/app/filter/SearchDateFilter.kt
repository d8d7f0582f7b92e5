package app.filter

import app.domain.Restaurant
import app.localization.displayName
import app.model.AppDataStore
import datefilter.DateFilterHost
import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/**
 * The date filter's host over the persisted search: the date is the search's availableDate and the
 * options are the mealtimes (by display name). Dates before today cannot be picked.
 */
class SearchDateFilter(private val store: AppDataStore) : DateFilterHost(
    minDate = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).date,
    options = Restaurant.Mealtime.values().filter { it != Restaurant.Mealtime.UNKNOWN }.map { it.displayName },
) {
    override fun dispatch(mapper: (State) -> State) {
        store.updateState(DateFilterMapper(mapper))
    }

    override fun getOutput(): DateFilterFlow = DateFilterFlow(store.modelData)

    override fun getState(): State = store.modelData.value?.appData?.state?.search.toDateFilterState()
}
