package app.textfield

import app.color.Color2
import app.style2.Padding
import app.ui.component.Style

/**
 * verticalSpacing defaults to 1, and selectedAccessoryIcon has no default, so it must be given.
 */
data class OptionStyle(
    val labelStyle: Style,
    val optionPadding: Padding,
    val backgroundColor: Color2,
    val optionBackgroundColor: Color2,
    val verticalSpacing: Int = 1,
    val selectedAccessoryIcon: ImageSource
)
