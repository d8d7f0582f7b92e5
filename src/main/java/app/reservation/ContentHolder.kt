/*
 * Composable content that draws a single icon, resolving its drawable from
 * MiscHelpers.addToCalendarKey and tinting it with the theme colour for ColorToken.TINT.
 */
package app.reservation

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import app.icons.resolveDrawableId
import app.theme.resolveColor
import crypto.MiscHelpers
import ui.roundedrect.ColorToken

/**
 * A null contentDescription leaves the icon unannounced by accessibility services.
 */
val ContentHolder: @Composable () -> Unit = {
    Icon(
        painter = painterResource(MiscHelpers.addToCalendarKey.resolveDrawableId()),
        contentDescription = null,
        tint = resolveColor(ColorToken.TINT.toThemeColor())
    )
}
