/*
 * Header styling: padding, title and body text styles, border, background color, vertical spacing.
 */
package app.textfield

import app.color.ThemeColor
import app.style2.Padding
import app.style2.Styles
import app.ui.component.Style

data class HeaderStyle(
    val padding: Padding,
    val titleStyle: Style,
    val bodyStyle: Style,
    val border: Styles.Style,
    val backgroundColor: ThemeColor,
    val verticalSpacing: Int
)
