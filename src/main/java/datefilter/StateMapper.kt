package datefilter

/** A change of the date filter's host state, as handed to [DateFilterHost.dispatch]. */
typealias StateMapper = (DateFilterHost.State) -> DateFilterHost.State
