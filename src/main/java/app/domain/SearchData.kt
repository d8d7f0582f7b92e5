package app.domain

import api.RestaurantsApi.SearchParameters
import kotlinx.serialization.Serializable
import temporal.CalendarDate

/**
 * A missing searchParameters decodes to a default SearchParameters(), never null.
 */
@Serializable
data class SearchData(val lastModified     : CalendarDate?  = null,
                      val searchParameters : SearchParameters = SearchParameters(),
                      val searchLocationName: String?               = null)
