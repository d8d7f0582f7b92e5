package app.booking

import kotlinx.coroutines.flow.StateFlow
import app.cache.ScopedFlow
import app.cache.asScopedFlow

class RestaurantSearchViewModelImpl2(
    stateHolder: SearchStateHolder
) : SearchViewModel() {

    private val state: StateFlow<SearchViewModel.SearchAction> = stateHolder.state
    /**
     * Wraps the holder's state with viewModelScope; getState hands out this wrapped flow.
     */
    private val uiState: ScopedFlow<SearchViewModel.SearchAction> = viewModelScope.asScopedFlow(state)

    override fun getState() = uiState
}
