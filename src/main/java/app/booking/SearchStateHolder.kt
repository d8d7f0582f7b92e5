package app.booking

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Which screen the restaurants tab shows: the list/map (ClearSearchAction) or the location search
 * form (Search). One instance is shared by the tab's view models: the map opens the form, the form
 * closes it.
 */
class SearchStateHolder {
    val state = MutableStateFlow<SearchViewModel.SearchAction>(SearchViewModel.SearchAction.ClearSearchAction)
}
