/*
 * Opens a location in maps when invoked. With a null location the call does nothing.
 */
package app.availability.ui

import android.content.Context
import app.domain.Location
import app.util.openInMaps

class OpenLocationAction(
    private val location: Location?,
    private val context: Context,
) {
    operator fun invoke() {
        location?.let { openInMaps(it, context) }
    }
}
