package app.reservations

/** The tabs of the reservations screen, in display order. */
enum class ReservationTab { UPCOMING, PAST }
