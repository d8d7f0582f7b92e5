package messages

import app.ui.component.Style

/** Title and message of an alert message. */
data class AlertMessageStyle(
    val titleStyle: Style,
    val messageStyle: Style,
)
