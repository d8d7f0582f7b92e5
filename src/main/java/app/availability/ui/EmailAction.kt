/*
 * Opens the device's mail handler by passing the address, unchanged, as a mailto URI.
 */
package app.availability.ui

import androidx.compose.ui.platform.UriHandler

class EmailAction(private val uriHandler: UriHandler, private val email: String) {
    operator fun invoke() {
        uriHandler.openUri("mailto:$email")
    }
}
