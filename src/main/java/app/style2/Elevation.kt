package app.style2

/** A shadow elevation in dp. */
data class Elevation(val dp: Int)
