package app.textfield

import app.color.Color2
import app.style2.Styles

/**
 * The normal and selected states use separate background colors.
 */
data class RowBackgroundStyle(
    val backgroundColor: Color2,
    val selectedBackgroundColor: Color2,
    val borderStyle: Styles.Style
)
