package app.restaurantlist

import app.domain.Coordinates
import app.model.CoordinateRegion
import app.model.Zoom
import domain.DecimalAmount

/** Where the map starts before a place or the device location is known (Puebla, Mexico). */
val DefaultMapLocation = CoordinateRegion(
    Coordinates(DecimalAmount.fromDouble(19.04), DecimalAmount.fromDouble(-98.2)),
    Zoom(12f)
)
