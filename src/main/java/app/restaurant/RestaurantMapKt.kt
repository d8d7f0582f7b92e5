/*
 * Builds the restaurant search screen: a map stacked over a filterable restaurant list, split by a
 * draggable handle, inside a bottom sheet that shows one open filter at a time.
 * RestaurantListScreen takes actions from the SearchMapFeature view model, and
 * RestaurantListContent draws that view model's output. Filter actions set a shared filterAction
 * state, which opens the sheet; collapsing the sheet clears it. Map-region actions move the camera
 * and may start a location permission request. One remembered LocationTracker is shared by the
 * permission launcher, the permission requests and the view model's event handler.
 */
package app.restaurant

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.BottomSheetValue
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.material.rememberBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import app.booking.SearchMapFeature
import app.buttongroup.ButtonGroup
import app.buttonstyle.GradientButtonImpl
import app.buttonstyle.TooltipContent
import app.domain.Restaurant
import app.listing.RestaurantList
import app.map.BannerComponent
import app.map.MapComponent
import app.map.toLatLng
import app.password.ActionButton
import app.reservation.ui.CommonViewModelComposable
import app.reservation.ui.LocalEventHandler
import app.restaurantlist.DefaultMapLocation
import app.theme.AppTheme
import app.ui.datepicker.StateContent
import ui.roundedrect.ButtonToken
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.rememberCameraPositionState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel
import kotlinx.datetime.LocalDate

/**
 * Draws one output state; the map-to-list split lives only here, in offset, so it survives
 * recomposition but not removal from composition.
 */
@Composable
fun RestaurantListContent(
    output: SearchMapFeature.Output,
    isMyLocationEnabled: Boolean,
    cameraPositionState: CameraPositionState,
    onNavigateToDetail: (Int, LocalDate?, List<Restaurant.Mealtime>?) -> Unit,
    style: SearchMapFeature.Style = AppTheme.components.cardStyle,
) {

    // Смещение границы между картой и списком
    val offset = remember { mutableStateOf(0.dp) }
    val screenHeightDp = LocalConfiguration.current.screenHeightDp

    BoxWithConstraints {
        // This is the height the parent allows, not the screen height, so the 40/60 split follows
        // the space actually given, e.g. 800dp gives a 320dp map and a 480dp list.
        val maxHeight = this.maxHeight
        Column(modifier = Modifier.fillMaxSize()) {
            // The map and list heights always add up to maxHeight: dragging 50dp down on 800dp
            // gives 370dp and 430dp.
            Box(
                modifier = Modifier.height(maxHeight * 0.4f + offset.value),
                contentAlignment = Alignment.BottomEnd
            ) {
                MapComponent(output.map, isMyLocationEnabled, cameraPositionState = cameraPositionState)
                // The location button sits in the map's bottom-end corner.
                output.locationButton?.let {
                    TooltipContent(it, Modifier.padding(12.dp), style.locationButtonStyle)
                }
                // Centred at the bottom, so it does not overlap the location button in the
                // bottom-end corner.
                output.searchAreaButton?.let {
                    GradientButtonImpl(it, Modifier.align(Alignment.BottomCenter).padding(12.dp), style.searchAreaButtonStyle)
                }
            }
            // Subtracts the same offset the map adds, so the list shrinks exactly as the map
            // grows.
            Column(modifier = Modifier.height(maxHeight * 0.6f - offset.value)) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center
                ) {
                    // Fully transparent, so it only reserves the handle's padded 40x4dp space; the
                    // visible, draggable handle is drawn later over this spot.
                    Box(
                        modifier = Modifier
                            .padding(8.dp)
                            .clip(RoundedCornerShape(2.dp))
                            .size(40.dp, 4.dp)
                            .background(Color.LightGray.copy(alpha = 0f))
                    )
                }
                // The style's padding values are plain numbers and are turned into dp here.
                ButtonGroup(
                    output.searchFilters,
                    Modifier.padding(PaddingValues(style.searchFiltersPadding.start.dp, style.searchFiltersPadding.top.dp, style.searchFiltersPadding.end.dp, style.searchFiltersPadding.bottom.dp)),
                    ButtonToken.PRIMARY_CATEGORY.toButtonStyle(),
                )
                Divider()
                // The list is drawn only with the loaded value that StateContent passes in; taps
                // are forwarded unchanged to onNavigateToDetail.
                StateContent(output.restaurants) {
                    RestaurantList(it, onItemClick = onNavigateToDetail)
                }
            }
        }

        // Drawn after the map and list inside the same box, so the search button and banner float
        // over the top of the map.
        Column(verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.Top)) {
            ActionButton(output.searchButton, Modifier.padding(start = 12.dp, top = 11.dp, end = 64.dp))
            // The banner appears only while the output carries a service message id.
            output.serviceMessageId?.let { id ->
                BannerComponent(id, Modifier.align(Alignment.CenterHorizontally).padding(horizontal = 12.dp).height(IntrinsicSize.Min))
            }
        }

        // Ручка для перетаскивания границы между картой и списком
        val density = LocalDensity.current
        // Drag deltas arrive in pixels and are converted with the current density, e.g. 25px at
        // density 2.5 adds 10dp to the offset.
        val draggableState = rememberDraggableState { delta ->
            offset.value = with(density) { offset.value + delta.toDp() }
        }
        // Sits at the same y as the top of the list column, which puts it over the transparent
        // placeholder; because it is drawn last, it receives the drag gestures.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .offset(y = maxHeight * 0.4f + offset.value)
                .draggable(draggableState, Orientation.Vertical, startDragImmediately = true),
            horizontalArrangement = Arrangement.Center
        ) {
            Box(
                modifier = Modifier
                    .padding(8.dp)
                    .clip(RoundedCornerShape(2.dp))
                    .size(40.dp, 4.dp)
                    .background(Color.LightGray.copy(alpha = 0.5f))
            )
        }
    }
}

/**
 * Connects the view model to the map, list, bottom sheet and location permission flow. With the
 * default arguments, detail navigation and the external permission request do nothing.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun RestaurantListScreen(
    viewModel: SearchMapFeature = koinViewModel<SearchMapFeature>(),
    onItemClick: (Int, LocalDate?, List<Restaurant.Mealtime>?) -> Unit = NoopResultsCallback,
    requestLocationPermission: ((Boolean) -> Unit) -> Unit = NoopCallbackInvoker
) {
    val context = LocalContext.current
    // Created once and kept across recompositions. Its event handler and output are updated
    // below.
    val locationTracker = remember { LocationTracker(context) }

    // Создаем CameraPositionState на основе позиции по умолчанию
    val cameraPositionState = rememberCameraPositionState {
        // The camera starts at the default location with zero tilt and bearing, until the first
        // region action replaces it.
        val defaultLocation = DefaultMapLocation
        position = CameraPosition(defaultLocation.center.toLatLng(), defaultLocation.zoom.value, 0f, 0f)
    }

    val coroutineScope = rememberCoroutineScope()

    // Состояние открытого фильтра
    val filterAction = remember { mutableStateOf<SearchMapFeature.SearchMapAction?>(null) }

    // The sheet starts collapsed and, with a peek height of zero, cannot be seen until a filter
    // opens it.
    val bottomSheetScaffoldState = rememberBottomSheetScaffoldState(
        bottomSheetState = rememberBottomSheetState(BottomSheetValue.Collapsed)
    )
    // Permission results go to a callback built on the same remembered tracker that the requests
    // below use.
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
        LocationPermissionCallback(locationTracker)
    )

    // The sheet opens once the chosen filter is in it: its view model draws nothing until its first
    // state, and a sheet of no height has no expanded position to move to.
    val sheetHeight = remember { mutableStateOf(0) }
    // Keyed on the filter, so choosing another filter restarts the wait for a measured height; a
    // null filter does nothing here, because collapsing is handled elsewhere.
    LaunchedEffect(filterAction.value) {
        if (filterAction.value != null) {
            snapshotFlow { sheetHeight.value }.first { it > 0 }
            bottomSheetScaffoldState.bottomSheetState.expand()
        }
    }

    CommonViewModelComposable(
        "RestaurantList",
        viewModel,
        onAction = { action ->
            when (action) {
                is SearchMapFeature.SearchMapAction.ShowListFilter,
                is SearchMapFeature.SearchMapAction.ShowDateFilter,
                is SearchMapFeature.SearchMapAction.ShowRangeFilter -> {
                    // Одновременно открыт только один фильтр
                    filterAction.value = action
                }
                is SearchMapFeature.SearchMapAction.UpdateMapRegion -> {
                    // Takes the region's centre and zoom and sets tilt and bearing to zero.
                    val position = CameraPosition(
                        action.region.center.toLatLng(),
                        action.region.zoom.value,
                        0f,
                        0f
                    )
                    // Jumps without animation.
                    // Setting the position (rather than move with a CameraUpdate) also works
                    // before the map is loaded, when CameraUpdateFactory is not initialised yet.
                    cameraPositionState.position = position
                    // Asks for a fresh device location only when the action asks for it.
                    if (action.requestLocationUpdate) {
                        // Started in the remembered scope, so it runs outside the onAction call
                        // and stops when the screen leaves composition.
                        coroutineScope.launch { LocationPermissionRequest(context, locationTracker, launcher).run() }
                    }
                }
                is SearchMapFeature.SearchMapAction.ShowRestaurantDetail -> onItemClick(action.restaurantId, null, null)
                else -> {}
            }
        }
    ) { output ->
        // Reassigned on every composition so the tracker always reports to the current handler
        // and output.
        locationTracker.eventHandler = LocalEventHandler.current
        // The view model output is kept on the tracker, alongside the handler assigned just above.
        locationTracker.mapState = output

        // Keyed on the remembered tracker, so this runs once while the screen stays in
        // composition. The callback launches in the remembered scope, which is cancelled when the
        // screen leaves composition.
        LaunchedEffect(locationTracker) {
            // By the time this effect runs, composition has already assigned the handler above, so
            // the map-start event reaches the current handler before the delayed permission
            // request begins.
            locationTracker.eventHandler?.handle(SearchMapFeature.SearchMapEvent.MapStartedEvent, null)
            DelayedPermissionRequest(requestLocationPermission, coroutineScope, context, locationTracker, launcher).run()
        }

        // Read during composition so that any change in the sheet's settled value recomposes and
        // restarts the effect below.
        val isCollapsed = bottomSheetScaffoldState.bottomSheetState.currentValue == BottomSheetValue.Collapsed

        // Runs each time the collapsed state flips. When the sheet ends up collapsed, a stale
        // filter is cleared so it is not shown on the next open.
        LaunchedEffect(isCollapsed) {
            // Reads the live sheet state, not the captured key, so it acts on the value at the
            // moment the effect runs.
            if (bottomSheetScaffoldState.bottomSheetState.isCollapsed) {
                filterAction.value = null
            }
        }

        val screenHeight = LocalConfiguration.current.screenHeightDp.toFloat()

        // Closing the sheet only collapses it; the collapse effect above then clears the filter,
        // so the sheet content becomes null after it is hidden.
        BottomSheetScaffold(
            sheetContent = {
                Column(Modifier.onSizeChanged { sheetHeight.value = it.height }) {
                    // Every size change writes the height to sheetHeight, which releases the wait
                    // for a height above zero before the sheet expands.
                    RestaurantDetailSheet(
                        filter = filterAction.value,
                        screenHeight = screenHeight,
                        onClose = {
                            coroutineScope.launch { bottomSheetScaffoldState.bottomSheetState.collapse() }
                        }
                    )
                }
            },
            modifier = Modifier.fillMaxWidth().wrapContentHeight(),
            scaffoldState = bottomSheetScaffoldState,
            sheetShape = RoundedCornerShape(
                topStart = 16.dp,
                topEnd = 16.dp,
                bottomEnd = 0.dp,
                bottomStart = 0.dp
            ),
            sheetElevation = 16.dp,
            sheetPeekHeight = 0.dp
        ) {
            // Permission is checked again on each recomposition; either the fine or the coarse
            // location grant is enough to turn on the my-location layer.
            RestaurantListContent(
                output = output,
                isMyLocationEnabled = ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED,
                cameraPositionState = cameraPositionState,
                onNavigateToDetail = onItemClick
            )
        }
    }
}
