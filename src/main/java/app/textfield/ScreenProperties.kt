package app.textfield

/**
 * A screen output that carries the top bar drawn above the screen's content.
 */
interface ScreenProperties<out Event> {
    val topBar: TopBarProperties<Event>
}
