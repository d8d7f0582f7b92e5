/*
 * Builds a new ReservationKoinComponent on each call; scope and parameters are not read.
 */
package app.di2

import app.reservation.ui.ReservationKoinComponent

val ServiceFactorySeven: (fr.d_2, cr.a_2) -> ReservationKoinComponent = { ksc: fr.d_2, p: cr.a_2 ->
    ReservationKoinComponent()
}
