/*
 * Pairs a search's parameters with an optional last-modified instant and location name.
 */
package app.domain

import api.RestaurantsApi.SearchParameters
import kotlinx.serialization.Serializable
import kotlinx.datetime.Instant

/**
 * Missing fields decode to their defaults: null instant and name, and a fresh SearchParameters().
 */
@Serializable
data class SearchData(val lastModified     : Instant?  = null,
                      val searchParameters : SearchParameters = SearchParameters(),
                      val searchLocationName: String?               = null)
