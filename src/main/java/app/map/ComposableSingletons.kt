/*
 * Defines a shared composable that draws an 18 dp close icon, tinted for coloured backgrounds and
 * labelled with the localized close string, for buttons to reuse as their content.
 */
package app.map

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.localization.Strings
import app.localization.generalClose
import ui.roundedrect.ColorToken
import app.theme.resolveColor
import com.renmedex.R

/**
 * Held as a top-level lambda so every caller passes the same instance, such as the banner's
 * dismiss button.
 */
public val closeIconContent:  @Composable () -> Unit = {
    Icon(
        painter = painterResource(id = R.drawable.ic_baseline_close_24),
        contentDescription = Strings.general.generalClose,
        modifier = Modifier.size(18.dp),
        tint = resolveColor(ColorToken.TEXT_ON_COLORED_BACKGROUND.toThemeColor())
    )
}
