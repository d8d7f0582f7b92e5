package app.filter

import api.RestaurantsApi
import app.domain.Cuisine
import app.domain.SearchData
import app.localization.displayName
import app.localization.veganOrVegetarianLabel
import datefilter.DateFilterHost
import datefilter.ListFilter
import datefilter.RangeFilter

/** The cuisines of the search as selected options (id = the Cuisine name). */
fun cuisinesFilterState(search: SearchData?): ListFilter.State =
    ListFilter.State(search?.searchParameters?.cuisines.orEmpty().map { ListFilter.Option(it.name, it.displayName) })

/** The price bounds of the search as the "min"/"max" range selection; an unset bound is left out. */
fun priceRangeFilterState(search: SearchData?): RangeFilter.State {
    val parameters = search?.searchParameters
    return RangeFilter.State.of(
        listOfNotNull(
            parameters?.minPriceCategory?.let { "min" to it.toString() },
            parameters?.maxPriceCategory?.let { "max" to it.toString() },
        ).toMap()
    )
}

/** The date and mealtimes of the search as the date filter's selection (options = mealtime names). */
fun SearchData?.toDateFilterState(): DateFilterHost.State =
    DateFilterHost.State(
        date = this?.searchParameters?.availableDate,
        selectedOptions = this?.searchParameters?.mealtimes.orEmpty().map { it.displayName }.toSet(),
    )

/** The veg option of the search as the selected option (id = the VegOptions name). */
fun SearchData?.toVegListState(): ListFilter.State =
    ListFilter.State(
        listOfNotNull(this?.searchParameters?.vegOptions).map { ListFilter.Option(it.name, it.veganOrVegetarianLabel) }
    )
