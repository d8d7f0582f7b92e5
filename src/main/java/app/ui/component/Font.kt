package app.ui.component

/**
 * A text font: size and line height in sp, letter spacing in sp.
 */
data class Font(
    val size: Int,
    val weight: Weight = Weight.Normal,
    val letterSpacing: Float = 0f,
    val style: Style = Style.Normal,
    val lineHeight: Int = size,
) {
    enum class Weight {
        Normal,
        MediumWeight,
        SemiBold,
        Bold,
        LightWeight,
    }

    enum class Style {
        Normal,
        Italic,
    }

    override fun toString(): String =
        "Font(size=$size, weight=$weight, letterSpacing=$letterSpacing, style=$style, lineHeight=$lineHeight)"
}
