/*
 * Base for search view models whose state is a SearchAction: either a search around an optional
 * user location or clearing the search.
 */
package app.booking

import app.viewmodel.AbstractViewModel
import app.domain.Coordinates
import app.viewmodel.ViewModelEvent

abstract class SearchViewModel : AbstractViewModel<SearchViewModel.SearchAction, ViewModelEvent, Any>() {

    sealed class SearchAction {
        data class Search(val userLocation: Coordinates?) : SearchAction()
        object ClearSearchAction : SearchAction()
    }
}
