package app.localization

/**
 * Same printed form as Toast, but the two never compare equal.
 */
internal data class ErrorToast(
    val error: Error = Error()
) {
    internal class Error

    // Printed under the same name as the other toast section.
    override fun toString() = "Toast(error=$error)"
}
