package state

/** Maps a state to its next state, e.g. to reset outdated parts of restored model data. */
fun interface Reducer<S> {
    fun reduce(s: S): S
}
