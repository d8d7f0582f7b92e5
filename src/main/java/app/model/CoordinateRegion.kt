package app.model

import app.domain.Coordinates

/**
 * Groups a center point with a zoom value as one region.
 */
data class CoordinateRegion(
    val center: Coordinates,
    val zoom: Zoom,
)

/** Map zoom level (Google Maps camera zoom). */
data class Zoom(val value: Float)
