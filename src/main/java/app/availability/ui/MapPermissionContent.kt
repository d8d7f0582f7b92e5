/*
 * Draws a map screen as a bottom sheet scaffold whose sheet starts expanded. The class holds the
 * booking output, the action callbacks, the sheet size, the location tracker and the permission
 * state. Each call of invoke hands the callbacks and size to the sheet, and the tracker,
 * permission state and a remembered camera state to the map content.
 */
package app.availability.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.BottomSheetValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.material.rememberBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.google.accompanist.permissions.e_2
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.rememberCameraPositionState
import app.booking.RestaurantBookingContract.BookingOutput
import location.LocationTracker

/**
 * Calling an instance with padding runs the composable, so callers use the class like a composable
 * function.
 */
@OptIn(ExperimentalMaterialApi::class)
internal class MapPermissionContent(
    private val mapState: BookingOutput,
    private val onDismiss: () -> Unit,
    private val onConfirm: () -> Unit,
    private val onCancel: () -> Unit,
    private val onRetry: () -> Unit,
    private val onPermissionDenied: () -> Unit,
    private val widthDp: Int,
    private val heightDp: Int,
    private val modifier: Modifier,
    private val locationSource: LocationTracker,
    private val permissionState: e_2,
) {
    /**
     * The scaffold takes only the padding, while the stored modifier goes to the map content
     * inside it.
     */
    @Composable
    operator fun invoke(padding: PaddingValues) {
        // Initial camera target for the map
        val initialLocation = LatLng(19.04, -98.2)
        // The camera state is remembered, so its initializer applies only when the state is first
        // created; later changes to mapState on recomposition do not move the camera.
        val cameraPositionState = rememberCameraPositionState(
            init = CameraPositionInitializer(mapState, initialLocation),
        )
        // The sheet starts in BottomSheetValue.Expanded, so its content shows at once, over part
        // of the map.
        BottomSheetScaffold(
            sheetContent = {
                BottomSheetContent(
                    mapState = mapState,
                    onDismiss = onDismiss,
                    onConfirm = onConfirm,
                    onCancel = onCancel,
                    onRetry = onRetry,
                    onPermissionDenied = onPermissionDenied,
                    widthDp = widthDp,
                    heightDp = heightDp,
                )
            },
            modifier = Modifier.padding(padding),
            scaffoldState = rememberBottomSheetScaffoldState(
                bottomSheetState = rememberBottomSheetState(BottomSheetValue.Expanded),
            ),
            content = {
                ContentListLambda(
                    modifier = modifier,
                    mapState = mapState,
                    locationSource = locationSource,
                    cameraPositionState = cameraPositionState,
                    permissionState = permissionState,
                )
            },
        )
    }
}
