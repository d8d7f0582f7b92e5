/*
 * Row styling: foreground color, accessory icon, title/body section style and three info text
 * styles.
 */
package app.textfield

import app.color.ThemeColor
import app.ui.component.Style

/**
 * When not passed, horizontalSpacing is 12 and footerVerticalSpacing is 8.
 */
data class RowStyle(
    val foregroundColor: ThemeColor,
    val accessoryIcon: ImageSource,
    val titleBodyStyle: SectionStyle,
    val infoValueStyle: Style,
    val infoSubtitleStyle: Style,
    val infoFooterStyle: Style,
    val horizontalSpacing: Int = 12,
    val footerVerticalSpacing: Int = 8
)
