/*
 * Works the same way as SelectLocationFunction: it copies the Success coordinates into the search
 * parameters, and any selectedLocation that is not Success makes invoke throw ClassCastException.
 */
package app.booking

import app.domain.SearchData
import app.model.LocationResult

class SelectNamedLocationFunction(val selectedLocation: LocationResult) : (SearchData) -> SearchData {
    override fun invoke(searchData: SearchData): SearchData {
        return searchData.copy(searchParameters = searchData.searchParameters.copy(coordinates = (selectedLocation as LocationResult.Success).coordinates))
    }
}
