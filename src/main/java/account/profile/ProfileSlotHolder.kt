/*
 * Renders a profile slot by passing its HeaderProperties straight to Header.
 */
package account.profile

import androidx.compose.runtime.Composable
import app.textfield.Header
import app.textfield.HeaderProperties

object ProfileSlotHolder {
    @Composable
    fun ProfileSlotContent(it: HeaderProperties) {
        Header(it)
    }
}
