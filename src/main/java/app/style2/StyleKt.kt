package app.style2

/**
 * Wraps this style as active; the other five states reuse it.
 */
fun Styles.Style.toState(): Styles.State = Styles.State(this)
