package style

/** Resolved title/message text styles. */
data class Style(val titleStyle: app.ui.component.Style, val messageStyle: app.ui.component.Style, val verticalSpacing: Int = 4)
