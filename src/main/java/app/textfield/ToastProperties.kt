/*
 * Carries a toast's optional image url, title and body, plus two fixed rules shown while the real
 * ones load.
 */
package app.textfield

data class ToastProperties(
    val imageUrl: String?,
    val title: String,
    val body: String
) {
    override fun toString(): String =
        "Properties(imageUrl=$imageUrl, title=$title, body=$body)"
}

/** Placeholder rules shown, shimmering, while the real rules load. */
object DefaultRules {
    /**
     * Both rules pass a null url, so ToastContent shows its spinner, and they share the title
     * Rule, differing only in body.
     */
    val firstRule: ToastProperties = ToastProperties(null, "Rule", "Loading the first of the house rules")
    val secondRule: ToastProperties = ToastProperties(null, "Rule", "Loading the second of the house rules")
}
