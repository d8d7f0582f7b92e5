/*
 * Declares the contract of the search map view model. SearchMapEvent values come in from the UI,
 * and Output describes the map, buttons, filters and restaurant list to show. SearchMapAction
 * values name filter screens, map region updates and restaurant details. Output's controls are
 * generic over SearchMapEvent, so each button, marker or filter hands back an event from this set.
 */
package app.booking

import app.buttonstyle.ButtonProperties
import app.buttonstyle.ButtonStyle2
import app.buttonstyle.ListItemProperties
import app.buttonstyle.TooltipProperties
import app.buttonstyle.TooltipStyle
import app.filter.FilterQualifier
import app.listing.PropertiesState
import app.loading.Loadable
import app.map.MapProperties
import app.model.CoordinateRegion
import app.style2.Padding
import app.textfield.ButtonGroupProperties
import app.viewmodel.AbstractViewModel
import app.viewmodel.ViewModelEvent

abstract class SearchMapFeature : AbstractViewModel<SearchMapFeature.Output, SearchMapFeature.SearchMapEvent, SearchMapFeature.SearchMapAction>() {

    /**
     * The refresh flag goes to ViewModelEvent. Only SearchFiltersOpenedEvent sets it to true, and
     * every other event keeps the false default.
     */
    abstract class SearchMapEvent(refresh: Boolean = false) : ViewModelEvent(refresh) {
        object MapStartedEvent : SearchMapEvent()
        object SearchButtonClickedEvent : SearchMapEvent()
        object SearchAreaClickedEvent : SearchMapEvent()
        object LocationButtonClickedEvent : SearchMapEvent()
        object MapMovedEvent : SearchMapEvent()
        object SearchFiltersOpenedEvent : SearchMapEvent(refresh = true)
        object BackPressedEvent : SearchMapEvent()
        object RefreshEvent : SearchMapEvent()
        object ErrorDismissedEvent : SearchMapEvent()
        object CameraMovedEvent : SearchMapEvent()
        object SearchRequestedEvent : SearchMapEvent()
        object UpdateLocationEvent : SearchMapEvent()
        object UpdateLocationAuthorizationEvent : SearchMapEvent()
        object PermissionGrantedEvent : SearchMapEvent()
        object PermissionDeniedEvent : SearchMapEvent()
        /** A filter button of searchFilters: opens the filter of this qualifier. */
        data class FilterButtonClickedEvent(val qualifier: FilterQualifier) : SearchMapEvent()
        /** A map marker tap; the restaurant id arrives as the event value. */
        object MarkerClickedEvent : SearchMapEvent()
    }

    /**
     * Three event fields default to their matching singleton events, so a subclass sets them only
     * to send something else. searchAreaButton and locationButton are the only nullable controls,
     * and restaurants comes wrapped in Loadable, which carries its own SearchMapEvent type.
     */
    data class Output(
        val map: MapProperties<SearchMapEvent>,
        val searchButton: ListItemProperties<SearchMapEvent>,
        val searchAreaButton: ButtonProperties<SearchMapEvent>?,
        val locationButton: TooltipProperties<SearchMapEvent>?,
        val searchFilters: ButtonGroupProperties<SearchMapEvent>,
        val updateLocationAuthorizationEvent: SearchMapEvent = SearchMapEvent.UpdateLocationAuthorizationEvent,
        val updateLocationEvent: SearchMapEvent = SearchMapEvent.UpdateLocationEvent,
        val restaurants: Loadable<PropertiesState<SearchMapEvent>, SearchMapEvent>,
        val serviceMessageId: String?,
        val refreshEvent: SearchMapEvent = SearchMapEvent.RefreshEvent,
    )

    data class Style(
        val searchButtonPadding: Padding,
        val searchFiltersPadding: Padding,
        val contentPadding: Padding,
        val searchAreaButtonStyle: ButtonStyle2,
        val locationButtonStyle: TooltipStyle,
    )

    abstract class SearchMapAction {
        /**
         * The three filter actions carry the same qualifier and differ only in which kind of
         * filter screen they name.
         */
        data class ShowListFilter(val qualifier: FilterQualifier) : SearchMapAction()
        data class ShowDateFilter(val qualifier: FilterQualifier) : SearchMapAction()
        data class ShowRangeFilter(val qualifier: FilterQualifier) : SearchMapAction()
        /**
         * Pairs the target region with the requestLocationUpdate flag, so both reach the receiver
         * in one action.
         */
        data class UpdateMapRegion(val region: CoordinateRegion, val requestLocationUpdate: Boolean) : SearchMapAction()
        /** Opens the detail of the restaurant whose marker was tapped. */
        data class ShowRestaurantDetail(val restaurantId: Int) : SearchMapAction()
    }
}
