/*
 * Moves the search to the map's current center by replacing coordinates with
 * viewState.actualMapRegion.center, read each time invoke runs.
 */
package app.booking

import app.domain.SearchData

class FilterStateFunction(val viewState: RestaurantListViewModelImpl.ViewState) : (SearchData) -> SearchData {
    override fun invoke(searchData: SearchData): SearchData {
        return searchData.copy(searchParameters = searchData.searchParameters.copy(coordinates = viewState.actualMapRegion.center))
    }
}
