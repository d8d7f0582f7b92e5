package app.style

import app.ui.component.Style
import ui.roundedrect.ColorToken
import ui.roundedrect.TextStyleToken

/** The text style of a font token in a colour token. */
fun styleOf(token: TextStyleToken, color: ColorToken): Style = Style(token.toTextStyle(), color.toThemeColor())
