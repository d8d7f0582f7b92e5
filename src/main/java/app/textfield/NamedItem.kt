package app.textfield

/**
 * Something found by name among the app's drawables.
 */
interface NamedItem {
    val name: String
}
