package app.style

/** Looks of a loading spinner: icon size, stroke width and padding, in dp. */
data class SpinnerStyle(
    val timelineIconSize: Int,
    val strokeWidth: Int,
    val padding: Int,
)
