package app.style2

/**
 * Wraps this style as normal; the other states reuse it.
 */
fun Styles.Style.toState(): Styles.State = Styles.State(this)
