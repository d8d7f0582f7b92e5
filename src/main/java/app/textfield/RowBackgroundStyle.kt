/*
 * Colors for a row's normal and selected backgrounds, plus its border style.
 */
package app.textfield

import app.color.ThemeColor
import app.style2.Styles

data class RowBackgroundStyle(
    val backgroundColor: ThemeColor,
    val selectedBackgroundColor: ThemeColor,
    val borderStyle: Styles.Style
)
