package app.reservation

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import drawables.iconResource
import crypto.MiscHelpers
import kotlin.jvm.internal.c0_2
import kotlin.jvm.internal.j_2
import theme.resolveColor
import ui.roundedrect.ColorToken

/**
 * Decorative icon: the null contentDescription makes accessibility services skip it, and the tint
 * follows the TINT token.
 */
val ContentHolder: @Composable () -> Unit = {
    Icon(
        painter = c0_2.G(iconResource(MiscHelpers.addToCalendarKey)),
        contentDescription = null,
        tint = resolveColor(j_2.w(ColorToken.TINT))
    )
}
