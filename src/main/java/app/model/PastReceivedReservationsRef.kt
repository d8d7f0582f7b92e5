/*
 * Property reference to ModelData's pastReceivedReservations, usable as a getter on any ModelData.
 */
package app.model

import app.domain.ModelData

val pastReceivedReservationsRef = ModelData::pastReceivedReservations
