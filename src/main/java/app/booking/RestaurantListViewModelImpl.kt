/*
 * Turns the persisted search into the restaurants tab's state, and turns user events back into
 * search updates. The search read from the app data store drives a refreshable request. Its
 * loading, success or error result is combined with the screen-local view state and the
 * best-matching restaurant message into one Output of markers, buttons, filter chips and list
 * items. Events do one of three things: update the local view state, write a changed search into
 * the store (which re-runs the request), or emit a SearchMapAction that moves the map or opens a
 * filter or restaurant detail.
 */
package app.booking

import api.ErrorResult
import api.SuccessResult
import app.buttonstyle.ButtonProperties
import app.buttonstyle.ListItemProperties
import app.buttonstyle.TooltipProperties
import app.domain.Coordinates
import app.domain.Restaurant
import app.domain.SearchData
import app.filter.FilterQualifier
import app.listing.ItemProperties
import app.listing.LeadingTrailing
import app.listing.PropertiesState
import app.listing.Tags
import app.loading.toLoadable
import app.localization.context
import app.map.MapProperties
import app.messaging.ServiceMessage
import app.model.AppDataStore
import app.model.BestMatchingServiceMessageFunction
import app.model.CoordinateRegion
import app.model.LocationResult
import app.model.PermissionState
import app.model.Zoom
import app.reducer.Reducer
import app.restaurantlist.DefaultMapLocation
import app.result.AsyncResult
import app.cache.ScopedFlow
import app.textfield.ButtonGroupProperties
import app.textfield.ImageSource
import app.textfield.TitleBodyFooter
import app.ui.ImageItem
import com.renmedex.R
import domain.DecimalAmount
import errors.ServerError
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

/**
 * The restaurants tab's list and map: the restaurants found for the persisted search (place and
 * filters), their markers, the filter buttons and the service-message banner id.
 */
class RestaurantListViewModelImpl(
    private val model: AppDataStore,
    private val searchStateHolder: SearchStateHolder,
) : SearchMapFeature() {

    /** What the map shows now and what the device reported; FilterStateFunction reads actualMapRegion. */
    data class ViewState(
        val actualMapRegion: CoordinateRegion = DefaultMapLocation,
        val permission: PermissionState? = null,
        val location: Coordinates? = null,
        val locationRequested: Boolean = false,
    )

    /**
     * Screen-local state kept outside the store. Map moves, permission changes and location
     * updates change it without touching the persisted search, so on their own they never start a
     * new restaurant request.
     */
    private val viewState = MutableStateFlow(ViewState())

    /**
     * A store with no data or no state reads as a default SearchData; distinctUntilChanged stops
     * unrelated store updates from re-emitting the same search.
     */
    private val searchData: Flow<SearchData> =
        model.modelData.map { it?.appData?.state?.search ?: SearchData() }.distinctUntilChanged()

    /**
     * A synchronous snapshot of the same search, used by the event handlers, which act on the
     * value at the moment of the event instead of collecting the flow.
     */
    private fun currentSearch(): SearchData = model.modelData.value?.appData?.state?.search ?: SearchData()

    /** Searched again whenever the search parameters change or a refresh is asked for. */
    private val restaurantsResult: Flow<AsyncResult<List<Restaurant>, ServerError>> = createRefreshableFlow { _ ->
        searchData.map { it.searchParameters }.distinctUntilChanged().flatMapLatest { parameters ->
            flow {
                // Loading is emitted first for every new parameter set, while flatMapLatest drops
                // the request still running for the previous one.
                emit(AsyncResult.LoadingResult<List<Restaurant>>())
                // An ErrorResult that carries no decoded ServerError still becomes an error, built
                // from the response message.
                emit(
                    when (val response = model.restaurantsModel.searchRestaurants(parameters)) {
                        is SuccessResult -> AsyncResult.Success(response.data)
                        is ErrorResult -> AsyncResult.Error(response.error ?: ServerError(message = response.message))
                    }
                )
            }
        }
    }

    /**
     * Recomputed whenever the messages or the store data change; it yields null when no message
     * matches the restaurants target.
     */
    private val serviceMessageId: Flow<String?> = combine(model.messagesFlow, model.modelData) { messages, data ->
        BestMatchingServiceMessageFunction(ServiceMessage.MessageTarget.RESTAURANTS)(messages, data)?.id
    }

    /**
     * combine waits until each of the four sources has emitted once before the first Output
     * appears; after that, a change in any one of them rebuilds the whole Output.
     */
    override val state: ScopedFlow<Output> = ScopedFlow(
        scope,
        combine(searchData, restaurantsResult, viewState, serviceMessageId) { search, restaurants, view, messageId ->
            output(search, restaurants, view, messageId)
        }
    )

    /**
     * Falls back to empty text when there is no context, so building the Output does not depend on
     * a context being present.
     */
    private fun string(id: Int): String = context?.getString(id) ?: ""

    private fun output(
        search: SearchData,
        result: AsyncResult<List<Restaurant>, ServerError>,
        view: ViewState,
        messageId: String?,
    ): Output {
        val parameters = search.searchParameters
        // Markers and items use whatever data the result holds, and none when it holds nothing.
        val restaurants = result.data ?: emptyList()
        val searchCenter = parameters.coordinates
        return Output(
            map = MapProperties(
                event = SearchMapEvent.MapMovedEvent,
                markerEvent = SearchMapEvent.MarkerClickedEvent,
                markers = restaurants.mapNotNull { restaurant ->
                    val position = restaurant.address?.location?.let {
                        // The address location, given as doubles, wins over the stored
                        // coordinates; a restaurant with neither gets no marker.
                        Coordinates(DecimalAmount.fromDouble(it.latitude), DecimalAmount.fromDouble(it.longitude))
                    } ?: restaurant.address?.coordinates ?: return@mapNotNull null
                    // value carries the restaurant id, which MarkerClickedEvent later reads back
                    // as an Int to open the detail.
                    MapProperties.Marker(
                        icon = ImageSource.FileImage(ImageItem("ic_location")),
                        position = position,
                        title = restaurant.name,
                        value = restaurant.id,
                    )
                },
            ),
            searchButton = ListItemProperties(
                primaryLabel = search.searchLocationName
                    ?: if (searchCenter != null) string(R.string.l_search_map_currentLocation) else string(R.string.l_search_map_searchButton),
                secondaryLabel = null,
                accessoryIcon = null,
                onClick = SearchMapEvent.SearchButtonClickedEvent,
            ),
            // Offered once the map shows another area than the one searched.
            searchAreaButton = if (searchCenter == null || !searchCenter.isNearby(view.actualMapRegion.center)) {
                // Also offered when no place has been searched yet, because a null searchCenter
                // takes this branch as well.
                ButtonProperties(text = string(R.string.l_search_map_searchArea), onClick = SearchMapEvent.SearchAreaClickedEvent)
            } else null,
            locationButton = TooltipProperties(
                icon = ImageSource.SystemImage(12),
                onClick = SearchMapEvent.LocationButtonClickedEvent,
            ),
            searchFilters = ButtonGroupProperties(
                items = listOf(
                    filterButton(FilterQualifier.DATE, string(R.string.l_search_filter_date_title), parameters.availableDate != null),
                    filterButton(FilterQualifier.PRICE, string(R.string.l_search_filter_price_title), parameters.minPriceCategory != null || parameters.maxPriceCategory != null),
                    filterButton(FilterQualifier.CUISINES, string(R.string.l_search_filter_cuisines_title), !parameters.cuisines.isNullOrEmpty()),
                    filterButton(FilterQualifier.VEG, string(R.string.l_search_filter_vegOptions_title), parameters.vegOptions != null),
                ),
                trailingButton = null,
            ),
            restaurants = result.toLoadable<PropertiesState<SearchMapEvent>, SearchMapEvent>(
                loadingData = PropertiesState<SearchMapEvent>(PropertiesState.Content.Result(emptyList())),
                retryEvent = SearchMapEvent.RefreshEvent,
                transform = { data ->
                    @Suppress("UNCHECKED_CAST")
                    val list = data as List<Restaurant>
                    PropertiesState<SearchMapEvent>(
                        if (list.isEmpty()) PropertiesState.Content.Empty(
                            TitleBodyFooter(string(R.string.l_search_map_empty_title), string(R.string.l_search_map_empty_body), null)
                        ) else PropertiesState.Content.Result(list.map { restaurant ->
                            PropertiesState.RestaurantItem(
                                restaurantId = restaurant.id,
                                preSelectedDate = parameters.availableDate,
                                preSelectedMealtimes = parameters.mealtimes,
                                properties = restaurant.itemProperties(),
                            )
                        })
                    )
                },
            ),
            serviceMessageId = messageId,
        )
    }

    /**
     * A chip shows as selected when its filter is set. For example, price counts as set when
     * either the minimum or the maximum category is present.
     */
    private fun filterButton(qualifier: FilterQualifier, text: String, selected: Boolean) =
        ButtonGroupProperties.ButtonGroupItem<SearchMapEvent>(
            ButtonProperties(text = text, onClick = SearchMapEvent.FilterButtonClickedEvent(qualifier)),
            selected,
        )

    private fun Restaurant.itemProperties(): ItemProperties {
        // Takes the highest discount across all days' values; a restaurant with no days has none.
        // Discounts of 10 and 25 give the badge "-25%", while a best of 0 gives no badge at all.
        val bestDiscount = days?.flatMap { it.discounts.values }?.maxOrNull()
        return ItemProperties(
            imageUrl = images?.firstOrNull(),
            title = name,
            details = LeadingTrailing(
                leading = Tags(listOfNotNull(cuisines?.firstOrNull(), priceCategory?.let { "$".repeat(it) })),
                trailing = Tags(listOfNotNull(address?.suburb ?: address?.city)),
            ),
            badge = bestDiscount?.takeIf { it > 0 }?.let { "-$it%" },
        )
    }

    /**
     * A fixed zoom of 13 around the point, used both for the device location and for the searched
     * place.
     */
    private fun regionAround(coordinates: Coordinates) = CoordinateRegion(coordinates, Zoom(13f))

    /**
     * value carries the event's payload (a region, a permission, a location result or a marker id)
     * and is cast per event, so a payload of another type makes that event do nothing. An action
     * is returned only where the map must move or another screen must open; otherwise the result
     * is null.
     */
    override suspend fun handleEventWithValue(event: SearchMapEvent, value: Any?): Reducer.Result<SearchMapAction, SearchMapEvent>? {
        when (event) {
            // The search bar opens the location search form around the searched place or the
            // device location.
            SearchMapEvent.SearchButtonClickedEvent -> {
                // Hands the form the searched coordinates, or the device location when none are
                // set; setting the holder switches the tab to the form.
                searchStateHolder.state.value =
                    SearchViewModel.SearchAction.Search(currentSearch().searchParameters.coordinates ?: viewState.value.location)
            }
            SearchMapEvent.SearchAreaClickedEvent -> {
                // A snapshot taken at the tap. Clearing the location name afterwards makes the
                // search button fall back to its generic labels.
                val filter = FilterStateFunction(viewState.value)
                model.updateState { filter(it).copy(searchLocationName = null) }
            }
            // Only the local region changes here, which can show or hide the search-area button
            // but starts no request.
            SearchMapEvent.MapMovedEvent -> {
                (value as? CoordinateRegion)?.let { region -> viewState.update { it.copy(actualMapRegion = region) } }
            }
            SearchMapEvent.LocationButtonClickedEvent -> {
                // The flag is set before the location is read, so the next location update also
                // becomes the searched place.
                viewState.update { it.copy(locationRequested = true) }
                val location = viewState.value.location
                // With no known location yet, the map is asked to keep its current region, and the
                // flag waits for the location update.
                return Reducer.Result.Emit(
                    SearchMapAction.UpdateMapRegion(location?.let { regionAround(it) } ?: viewState.value.actualMapRegion, true)
                )
            }
            SearchMapEvent.UpdateLocationAuthorizationEvent -> {
                viewState.update { it.copy(permission = value as? PermissionState) }
            }
            SearchMapEvent.UpdateLocationEvent -> {
                // Only a successful location result counts; any other value leaves the state
                // untouched.
                val location = value as? LocationResult.Success ?: return null
                // Read before the update below clears the flag.
                val requested = viewState.value.locationRequested
                viewState.update { it.copy(location = location.coordinates, locationRequested = false) }
                // The device location becomes the searched place when none is chosen yet or when
                // the user asked for it with the location button.
                if (requested || currentSearch().searchParameters.coordinates == null) {
                    // The store update flows back through searchData, so any change it makes to
                    // the search parameters starts a new request.
                    val select = SelectLocationFunction(location)
                    model.updateState { select(it).copy(searchLocationName = null) }
                    return Reducer.Result.Emit(SearchMapAction.UpdateMapRegion(regionAround(location.coordinates), false))
                }
            }
            SearchMapEvent.MapStartedEvent -> {
                // When the map starts, it is centred on the searched place; with no searched
                // place, no action is emitted.
                currentSearch().searchParameters.coordinates?.let {
                    return Reducer.Result.Emit(SearchMapAction.UpdateMapRegion(regionAround(it), false))
                }
            }
            SearchMapEvent.ErrorDismissedEvent -> model.updateState(TransformStateFunction(ClearStateFunction))
            // The same event is the list's retry event, so the retry button ends up here.
            SearchMapEvent.RefreshEvent -> refresh()
            SearchMapEvent.MarkerClickedEvent -> {
                (value as? Int)?.let { return Reducer.Result.Emit(SearchMapAction.ShowRestaurantDetail(it)) }
            }
            is SearchMapEvent.FilterButtonClickedEvent -> return Reducer.Result.Emit(
                when (event.qualifier) {
                    // The when is used as an expression and must cover every qualifier, so a new
                    // FilterQualifier has to be mapped here before the code compiles.
                    FilterQualifier.DATE -> SearchMapAction.ShowDateFilter(event.qualifier)
                    FilterQualifier.PRICE -> SearchMapAction.ShowRangeFilter(event.qualifier)
                    FilterQualifier.CUISINES, FilterQualifier.VEG -> SearchMapAction.ShowListFilter(event.qualifier)
                }
            )
            else -> {}
        }
        // Every event that did not return above ends here without an action for the screen.
        return null
    }
}
