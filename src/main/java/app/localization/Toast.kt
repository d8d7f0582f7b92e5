/*
 * Holds one error section that is built by default, without arguments.
 */
package app.localization

internal data class Toast(
    val error: Error = Error()
) {
    internal class Error
}
