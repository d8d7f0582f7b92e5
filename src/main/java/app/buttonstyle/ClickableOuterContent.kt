/*
 * Puts the Material button typography in scope and then draws ClickableContent with every argument
 * passed through unchanged. Any Text inside the content therefore picks up the button style unless
 * it sets its own style. This keeps typography out of the click and layout logic, which lives
 * entirely in ClickableContent.
 */
package app.buttonstyle

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ProvideTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Shape

@Composable
fun ClickableOuterContent(
    interactionSource: MutableInteractionSource,
    enabled: Boolean,
    label: String?,
    onClick: () -> Unit,
    onSecondaryClick: (() -> Unit)?,
    onLongClick: (() -> Unit)?,
    modifier: Modifier,
    brush: Brush,
    shape: Shape,
    contentPadding: PaddingValues,
    arrangement: Arrangement.Horizontal,
    content: @Composable RowScope.() -> Unit,
) {
    // ProvideTextStyle merges this style into the current LocalTextStyle rather than replacing it.
    // Fields the button style leaves unspecified keep their surrounding values.
    ProvideTextStyle(value = MaterialTheme.typography.button) {
        ClickableContent(
            interactionSource = interactionSource,
            enabled = enabled,
            label = label,
            onClick = onClick,
            onSecondaryClick = onSecondaryClick,
            onLongClick = onLongClick,
            modifier = modifier,
            brush = brush,
            shape = shape,
            contentPadding = contentPadding,
            arrangement = arrangement,
            content = content,
        )
    }
}
