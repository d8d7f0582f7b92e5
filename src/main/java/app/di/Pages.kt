package app.di

/** Koin qualifiers of the two reservation-list view models. */
enum class Pages { RESERVATIONS_UPCOMING, RESERVATIONS_PAST }
