package app.textfield

/**
 * How an image fills its bounds: whole image inside (Fit) or bounds filled and cut (Crop).
 */
enum class ContentScale {
    Fit,
    Crop,
}
