/*
 * Styles an option list: label style, padding, two background colors, spacing and the icon marking
 * a selected option.
 */
package app.textfield

import app.color.ThemeColor
import app.style2.Padding
import app.ui.component.Style

data class OptionStyle(
    val labelStyle: Style,
    val optionPadding: Padding,
    val backgroundColor: ThemeColor,
    val optionBackgroundColor: ThemeColor,
    val verticalSpacing: Int = 1,
    val selectedAccessoryIcon: ImageSource
)
