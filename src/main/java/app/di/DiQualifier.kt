package app.di

/** Koin qualifiers of the search filters. */
enum class DiQualifier { SEARCH_CUISINES_FILTER, SEARCH_VEG_FILTER }
