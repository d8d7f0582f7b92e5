package app.image2

/** Tags keyed by their class. */
data class Tags(val tags: Map<Class<*>, Any>) {

    companion object {
        /**
         * Shared instance with no tags; reuse it instead of building an empty Tags each time.
         */
        @JvmField val EMPTY = Tags(emptyMap<Class<*>, Any>())
    }
}
