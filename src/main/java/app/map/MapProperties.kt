package app.map

import app.domain.Coordinates
import app.textfield.ImageSource

/**
 * The map's markers and events: [event] gets the camera region after every move, [markerEvent]
 * the tapped marker's value.
 */
data class MapProperties<out Event>(
    val event: Event?,
    val markerEvent: Event?,
    val markers: List<Marker>,
) {
    data class Marker(
        val icon: ImageSource,
        val position: Coordinates,
        val title: String?,
        val value: Any?,
    )

    override fun toString(): String = "Properties(event=$event, markerEvent=$markerEvent, markers=$markers)"
}
