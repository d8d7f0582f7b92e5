package app.restaurant

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import app.banner.InfoBanner
import app.domain.Restaurant
import app.map.MapComponent
import app.map.toLatLng
import app.restaurantlist.DefaultMapLocation
import app.restaurantlist.RestaurantListViewModel
import app.screen.LocalScreenHost
import app.screen.ViewModelScreen
import app.search.SearchBar
import app.tags.TagRow
import app.tags.style.TagType
import app.ui.datepicker.StateContent
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.rememberCameraPositionState
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel
import temporal.DateValue

/**
 * Splits the screen between a map and a list, with a draggable handle on the boundary. For
 * example, with maxHeight 800dp and offset 0 the map gets 320dp and the list 480dp. Dragging down
 * 50dp gives 370dp and 430dp, so the two heights always add up to maxHeight.
 */
@Composable
fun RestaurantListContent(
    output: RestaurantListViewModel.Output,
    isMyLocationEnabled: Boolean,
    cameraPositionState: CameraPositionState,
    onNavigateToDetail: (Int, DateValue, List<Restaurant.Mealtime>) -> Unit
) {
    val state = androidx.activity.n_2.C().c_4.value as RestaurantListViewModel.State

    // Смещение границы между картой и списком
    val offset = remember { mutableStateOf(0.dp) }
    val screenHeightDp = LocalConfiguration.current.screenHeightDp

    BoxWithConstraints {
        Column(modifier = Modifier.fillMaxSize()) {
            Box(
                modifier = Modifier.height(maxHeight * 0.4f + offset.value),
                contentAlignment = Alignment.BottomEnd
            ) {
                MapComponent(output.mapData, isMyLocationEnabled, cameraPositionState = cameraPositionState)
            }
            Column(modifier = Modifier.height(maxHeight * 0.6f - offset.value)) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center
                ) {
                    // Invisible box with the same padding and size as the handle at the bottom. It
                    // reserves the space the overlaid handle covers, so the tags start below it.
                    Box(
                        modifier = Modifier
                            .padding(8.dp)
                            .clip(RoundedCornerShape(2.dp))
                            .size(40.dp, 4.dp)
                            .background(Color.LightGray.copy(alpha = 0f))
                    )
                }
                TagRow(output.categories, type = TagType.PRIMARY_CATEGORY)
                Divider()
                StateContent(output.restaurants) {
                    RestaurantItems(output, state, onNavigateToDetail)
                }
            }
        }

        // Declared after the map column inside the same box, so the search bar and banner are
        // drawn on top of the map.
        Column(verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.Top)) {
            SearchBar(output.search, Modifier.padding(start = 12.dp, top = 11.dp, end = 64.dp))
            output.banner?.let { banner ->
                InfoBanner(banner, Modifier.align(Alignment.CenterHorizontally), state.bannerState)
            }
        }

        // Ручка для перетаскивания границы между картой и списком
        val density = LocalDensity.current
        // Drag deltas arrive in pixels and are converted to dp. A downward drag gives a positive
        // delta, which grows the map and shrinks the list.
        val draggableState = rememberDraggableState { delta ->
            offset.value = with(density) { offset.value + delta.toDp() }
        }
        // Placed last so it sits above everything else. Its y offset uses the same formula as the
        // map height, so it always tracks the boundary.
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

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun RestaurantListScreen(
    viewModel: RestaurantListViewModel = koinViewModel(),
    onItemClick: (Int, DateValue, List<Restaurant.Mealtime>) -> Unit = NoopResultsCallback,
    requestLocationPermission: ((Boolean) -> Unit) -> Unit = NoopCallbackInvoker
) {
    val context = LocalContext.current
    // Created once and kept across recompositions. Its host and output are updated below.
    val permissionHandler = remember { LocationPermissionHandler(context) }

    // Создаем CameraPositionState на основе позиции по умолчанию
    val cameraPositionState = rememberCameraPositionState {
        val defaultLocation = DefaultMapLocation
        // CameraPosition takes target, zoom, tilt, bearing. Zero tilt and bearing give a flat,
        // north-up view.
        position = CameraPosition(defaultLocation.coordinates.toLatLng(), defaultLocation.zoom.value, 0f, 0f)
    }

    val coroutineScope = rememberCoroutineScope()

    // Состояния для открытых деталей
    val restaurantDetailViewModel =
        remember { mutableStateOf<RestaurantListViewModel.Action.ShowRestaurantDetail?>(null) }
    val mealtimeDetailViewModel =
        remember { mutableStateOf<RestaurantListViewModel.Action.ShowMealtimeDetail?>(null) }
    val timeBookingData =
        remember { mutableStateOf<RestaurantListViewModel.Action.ShowTimeBooking?>(null) }

    ViewModelScreen(
        "RestaurantList",
        viewModel,
        onAction = { action ->
            // Одновременно открыты только одни детали
            fun resetDetails() {
                restaurantDetailViewModel.value = null
                mealtimeDetailViewModel.value = null
                timeBookingData.value = null
            }

            when (action) {
                is RestaurantListViewModel.Action.ShowRestaurantDetail -> {
                    resetDetails()
                    restaurantDetailViewModel.value = action
                }
                is RestaurantListViewModel.Action.ShowMealtimeDetail -> {
                    resetDetails()
                    mealtimeDetailViewModel.value = action
                }
                is RestaurantListViewModel.Action.ShowTimeBooking -> {
                    resetDetails()
                    timeBookingData.value = action
                }
                is RestaurantListViewModel.Action.MoveCamera -> {
                    val position = CameraPosition(
                        action.location.coordinates.toLatLng(),
                        action.location.zoom.value,
                        0f,
                        0f
                    )
                    // Jumps without animation.
                    cameraPositionState.move(CameraUpdateFactory.newCameraPosition(position))
                    // Reloads only when the action asks for it.
                    if (action.refresh) {
                        viewModel.refresh(true)
                    }
                }
                else -> {}
            }
        }
    ) { output ->
        val screenHost = LocalScreenHost.current
        // Reassigned on every composition so the handler always acts on the current host and
        // output.
        permissionHandler.host = screenHost
        permissionHandler.output = output
        val launcher = rememberLauncherForActivityResult(f.c_2()) { result ->
            permissionHandler.onPermissionResult(result)
        }

        // Keyed on the remembered handler, so this runs once while the screen stays in
        // composition. The callback launches in the remembered scope, which is cancelled when the
        // screen leaves composition.
        LaunchedEffect(permissionHandler) {
            requestLocationPermission { granted ->
                coroutineScope.launch {
                    permissionHandler.onPermissionRequested(granted, context, launcher)
                }
            }
        }

        // With a peek height of 0, a collapsed sheet is fully hidden.
        val bottomSheetScaffoldState = rememberBottomSheetScaffoldState(
            bottomSheetState = rememberBottomSheetState(BottomSheetValue.Collapsed)
        )
        val isCollapsed = bottomSheetScaffoldState.bottomSheetState.currentValue == BottomSheetValue.Collapsed

        // Runs each time the collapsed state flips. When the sheet ends up collapsed, stale
        // details are cleared so they are not shown on the next open.
        LaunchedEffect(isCollapsed) {
            if (bottomSheetScaffoldState.bottomSheetState.isCollapsed) {
                restaurantDetailViewModel.value = null
                mealtimeDetailViewModel.value = null
                timeBookingData.value = null
            }
        }

        val screenHeight = LocalConfiguration.current.screenHeightDp.toFloat()

        BottomSheetScaffold(
            sheetContent = {
                RestaurantDetailSheet(
                    restaurantDetail = restaurantDetailViewModel.value,
                    mealtimeDetail = mealtimeDetailViewModel.value,
                    timeBooking = timeBookingData.value,
                    screenHeight = screenHeight,
                    onClose = {
                        coroutineScope.launch { bottomSheetScaffoldState.bottomSheetState.collapse() }
                    }
                )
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
            RestaurantListContent(
                output = output,
                isMyLocationEnabled = ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED,
                cameraPositionState = cameraPositionState,
                onNavigateToDetail = onItemClick
            )
        }
    }
}
