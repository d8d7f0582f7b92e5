package app.booking

import kotlinx.coroutines.flow.StateFlow
import app.cache.ScopedFlow

class RestaurantSearchViewModelImpl2(
    stateHolder: SearchStateHolder
) : SearchViewModel() {

    private val holderState: StateFlow<SearchViewModel.SearchAction> = stateHolder.state
    /**
     * Wraps the holder's state with viewModelScope; state hands out this wrapped flow.
     */
    override val state: ScopedFlow<SearchViewModel.SearchAction> = ScopedFlow(scope, holderState)
}
