package app.textfield

import app.ui.component.Style

/**
 * Spacing defaults to 8 horizontal and 4 vertical; toString names the type Style.
 */
@PublishedApi internal data class TitleBodyStyle(
    @PublishedApi internal val horizontalSpacing: Int = 8,
    @PublishedApi internal val verticalSpacing: Int = 4,
    val titleStyle: Style,
    val bodyStyle: Style,
) {
    override fun toString(): String =
        "Style(horizontalSpacing=$horizontalSpacing, verticalSpacing=$verticalSpacing, " +
            "titleStyle=$titleStyle, bodyStyle=$bodyStyle)"
}
