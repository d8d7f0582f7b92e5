/*
 * Builds the clickable row of a button: a combined-click modifier with ripple feedback, a minimum
 * size, a shaped brush background and inner padding around the content. Single and double clicks
 * go through combinedClickable. A long-click callback, when given, is handled by two press-state
 * effects that are swapped in and out of composition as the shared interactionSource reports
 * presses.
 */
package app.buttonstyle

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.Role
import androidx.compose.material.ripple.rememberRipple

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ClickableContent(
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
    // The ripple draws press feedback from the interactions that are emitted on interactionSource.
    val indication = ripple()
    // Keyed on onClick, so a new wrapper is built only when the caller passes a different lambda
    // instance.
    val clickHandler = remember(onClick) { InvokeCallback(onClick) }
    val secondaryClickHandler = remember(onSecondaryClick) { NullableCallback(onSecondaryClick) }
    // onSecondaryClick is wired to double click. When it is set, combinedClickable waits out the
    // double-tap timeout before it reports a single click. onLongClick is not passed here.
    val clickable = Modifier.combinedClickable(
        interactionSource = interactionSource,
        indication = indication,
        enabled = enabled,
        onClickLabel = label,
        role = Role.Button,
        onDoubleClick = if (onSecondaryClick != null) secondaryClickHandler else null,
        onClick = clickHandler,
    )
    val pressState = remember { mutableStateOf(false) }
    // Effects that enter and leave the composition as the press state changes
    if (onLongClick != null) {
        val pressed by interactionSource.collectIsPressedAsState()
        // pressed reads the same interactionSource as the clickable, so exactly one of the two
        // effects is in composition at a time. Each press or release disposes one effect and
        // starts the other, and both share pressState.
        if (!pressed) {
            DisposableEffect(Unit, remember(enabled, pressState) { ObserverEffect(pressState, enabled) })
        }
        if (pressed) {
            DisposableEffect(
                Unit,
                remember(enabled, pressState, onLongClick) { PressedObserverEffect(enabled, onLongClick, pressState) }
            )
        }
    }
    // Because clickable and the minimum size come before background and padding, the click area
    // covers the whole painted shape. The minimum size is ButtonDefaults.MinHeight in both width
    // and height.
    Row(
        modifier = modifier
            .then(clickable)
            .defaultMinSize(ButtonDefaults.MinHeight, ButtonDefaults.MinHeight)
            .background(brush, shape)
            .padding(contentPadding),
        horizontalArrangement = arrangement,
        verticalAlignment = Alignment.CenterVertically,
        content = content,
    )
}
