package app.textfield

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.content.PlaceholderModifier
import app.style2.PxRadius
import app.style2.Styles
import ui.roundedrect.ColorToken

/**
 * Shimmering placeholder over this modifier while content loads. A null [visible] takes the
 * loading flag from falseStateLocal.
 */
@Composable
fun Modifier.placeholder(
    visible: Boolean? = null,
    style: GradientStyle = GradientStyle(
        startColor = ColorToken.BACKGROUND_SECONDARY.toThemeColor(),
        border = Styles.Style(radius = PxRadius(4)),
    ),
): Modifier = PlaceholderModifier(style, visible)(this)
