package app.images

/**
 * Names of the app's own drawables that view models show by name.
 */
object AppImages {
    fun logo(): String = "logo"
}
