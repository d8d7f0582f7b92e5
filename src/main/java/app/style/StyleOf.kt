package app.style

import app.ui.component.Style
import ui.roundedrect.ColorToken
import ui.roundedrect.TextStyleToken

/** The text style of a font token in a colour token. */
fun styleOf(styleToken: TextStyleToken, colorToken: ColorToken): Style = Style(styleToken.toTextStyle(), colorToken.toThemeColor())
