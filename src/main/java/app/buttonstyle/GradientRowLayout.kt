/*
 * Draws a button whose fill is a gradient brush rather than a solid colour. A transparent Surface
 * supplies elevation, border and clipping to the shape. Inside it, the gradient is painted as the
 * row background by ClickableOuterContent. modifier styles the outer Surface and rowModifier
 * styles the inner clickable row. The same shape goes to both, so the clip outline and the
 * gradient outline match. Of the ButtonColors, only the alpha of the content colour is used.
 */
package app.buttonstyle

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun drawGradientRow(
    gradient: Brush,
    modifier: Modifier = Modifier,
    rowModifier: Modifier = Modifier,
    onClick: () -> Unit = {},
    onLongClick: (() -> Unit)? = null,
    onSecondaryClick: (() -> Unit)? = null,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    enabled: Boolean = true,
    label: String? = null,
    elevation: Dp = 0.dp,
    shape: Shape = MaterialTheme.shapes.small,
    border: BorderStroke? = null,
    colors: ButtonColors = ButtonDefaults.buttonColors(),
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    horizontalArrangement: Arrangement.Horizontal,
    content: @Composable RowScope.() -> Unit, // Zawartość przycisku (np. tekst, ikona)
) {
    // The delegated State makes this composable recompose when the content colour for the current
    // enabled value changes.
    val contentColor by colors.contentColor(enabled)
    // The surface itself is transparent; the gradient is drawn behind the row.
    Surface(
        modifier = modifier,
        shape = shape,
        color = Color.Transparent,
        border = border,
        elevation = elevation,
    ) {
        // Children that read LocalContentAlpha, such as Material Text and Icon without an explicit
        // colour, draw at this alpha. For example, a content colour with alpha 0.5 renders them at
        // half opacity.
        CompositionLocalProvider(LocalContentAlpha provides contentColor.alpha) {
            // The default interactionSource is remembered per call site. A caller that passes its
            // own can observe the same presses that drive the long-click effects.
            ClickableOuterContent(
                interactionSource = interactionSource,
                enabled = enabled,
                label = label,
                onClick = onClick,
                onSecondaryClick = onSecondaryClick,
                onLongClick = onLongClick,
                modifier = rowModifier,
                brush = gradient,
                shape = shape,
                contentPadding = contentPadding,
                arrangement = horizontalArrangement,
                content = content,
            )
        }
    }
}
