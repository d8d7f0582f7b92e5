/*
 * Holds a toast's optional title and message, its duration (4.0 by default) and its token.
 */
package app.ui.component

import ui.roundedrect.ToastToken
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Encoded data carries the fixed serial name set below, not this class's own package path.
 */
@Serializable
@SerialName("com.paoapps.fifi.ui.component.ToastDefinition.Properties")
data class ToastProperties(
    val title: String? = null,
    val message: String? = null,
    val duration: Double = 4.0,
    val token: ToastToken
) {

    override fun toString(): String =
        "Properties(title=$title, message=$message, duration=$duration, token=$token)"
}
