/*
 * Shows a Google map whose camera moves are sent out as events and whose markers send their own
 * event when tapped. The current event handler comes from the composition and receives both kinds
 * of event. Marker positions pass through the coordinate conversion at the end.
 */
package app.map

import app.viewmodel.ViewModelEvent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import app.reservation.ui.LocalEventHandler
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MarkerState
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.rememberCameraPositionState
import domain.DecimalAmount
import app.model.CoordinateRegion
import app.model.Zoom
import app.icons.ResolvedIcon
import app.icons.resolveIcon
import app.domain.Coordinates
import kotlin.math.pow

/**
 * The caller may pass its own camera state to control or read the camera. Otherwise one is
 * remembered for the composable's lifetime.
 */
@Composable
fun <Event: ViewModelEvent> MapComponent(
    properties: MapProperties<Event>,
    visible: Boolean,
    modifier: Modifier = Modifier,
    cameraPositionState: CameraPositionState = rememberCameraPositionState()
) {
    val eventHandler = LocalEventHandler.current
    // The effect restarts whenever the camera position changes, and also runs once on first
    // composition. So every settled position, not only user gestures, sends one region event.
    LaunchedEffect(key1 = cameraPositionState.position) {
        // The payload holds the camera target, converted to decimal amounts, and the camera zoom
        // as a Zoom.
        eventHandler.handle(properties.event,
                            CoordinateRegion(
                                Coordinates(latitude  = DecimalAmount.fromDouble(cameraPositionState.position.target.latitude),
                                            longitude = DecimalAmount.fromDouble(cameraPositionState.position.target.longitude)),
                                Zoom(cameraPositionState.position.zoom)
                            ))
    }
    // The visible flag only switches the my-location layer on or off. The map itself is drawn
    // either way.
    GoogleMap(
        cameraPositionState = cameraPositionState,
        modifier = modifier.fillMaxSize(),
        properties = com.google.maps.android.compose.MapProperties(
            isMyLocationEnabled = visible
        )
    ) {
        properties.markers.forEach {
            // Only resource images become markers. A vector icon throws during composition.
            when (val imageSource = it.icon.resolveIcon()) {
                is ResolvedIcon.ResourceImage -> {
                    // Tapping a marker sends the marker event with that marker's value. Returning
                    // true consumes the click, so the map's default marker behaviour does not run.
                    Marker(
                        state = MarkerState(position = it.position.toLatLng()),
                        icon = BitmapDescriptorFactory.fromResource(imageSource.resId),
                        title = it.title,
                        onClick = { m ->
                            eventHandler.handle(properties.markerEvent, it.value)
                            true
                        }
                    )
                }
                is ResolvedIcon.VectorImage -> throw RuntimeException("Not supported")
            }
        }
    }
}

// Each coordinate is stored as an unscaled value with a decimal scale.
fun Coordinates.toLatLng(): LatLng {
    // Dividing by ten to the power of the scale recovers degrees. For example, a value of 523456
    // with scale 4 gives 52.3456.
    return LatLng(latitude.value / 10.0.pow(latitude.scale),
                  longitude.value / 10.0.pow(longitude.scale))

}
