/*
 * Draws a themed button from ButtonProperties and a style. GradientButton only turns a ButtonToken
 * into a style, and GradientButtonImpl does the work. It picks colors and border from the button
 * state first, then from press, hover and focus held in remembered state. It then chooses a click
 * handler, builds the row content and passes everything to drawGradientRow.
 */
package app.buttonstyle

import android.view.MotionEvent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusTarget
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.details.StyledText
import app.image.ImageIcon
import app.reservation.ui.LocalEventHandler
import app.textfield.ImageProperties2
import androidx.compose.ui.graphics.SolidColor
import app.style2.toShape
import app.theme.resolveColor
import app.ui.component.Style
import app.viewmodel.ViewModelEvent
import ui.roundedrect.ButtonToken
import app.textfield.ImageProperties

@Composable
fun <Event : ViewModelEvent> GradientButton(
    properties: ButtonProperties<Event>,
    modifier: Modifier = Modifier,
    token: ButtonToken,
    shape: Shape? = null,
    onClick: (() -> Unit)? = null,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Center,
    content: @Composable () -> Unit = { },
) = GradientButtonImpl(
    properties = properties,
    modifier = modifier,
    style = token.toButtonStyle(),
    shape = shape,
    onClick = onClick,
    horizontalArrangement = horizontalArrangement,
    content = content,
)

/**
 * The opt-in covers the pointerInteropFilter used for hover. When no style is given, the
 * PRIMARY_BIG token style is used.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun <Event : ViewModelEvent> GradientButtonImpl(
    properties: ButtonProperties<Event>,
    modifier: Modifier = Modifier,
    style: ButtonStyle2 = ButtonToken.PRIMARY_BIG.toButtonStyle(),
    shape: Shape? = null,
    onClick: (() -> Unit)? = null,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Center,
    content: @Composable () -> Unit = { },
) {
    // The source is remembered so it survives recomposition, and it is also handed to
    // drawGradientRow, whose presses then drive the pressed colors.
    val interactionSource = remember { MutableInteractionSource() }
    // This is true while the source reports a press, whatever the name says, and it ranks above
    // hover and focus below.
    val isFocusedCompose = interactionSource.collectIsPressedAsState().value
    // The pointer filter below sets this on hover enter and exit, and onFocusChanged sets
    // isFocused.
    var isHover by remember { mutableStateOf(false) }
    var isFocused by remember { mutableStateOf(false) }
    // Branch order decides ties: DISABLED, CRITICAL and SELECTED beat any interaction, then
    // pressed beats hovered, which beats focused. ENABLED and LOADING fall through, so a hovered,
    // focused ENABLED button gets the hovered colors.
    val colors = when {
        properties.state == ButtonState.DISABLED -> {
            ColorState(style.backgroundColor.disabled, style.foregroundColor.disabled, style.borderStyle.disabled.color)
        }
        properties.state == ButtonState.CRITICAL -> {
            ColorState(style.backgroundColor.critical, style.foregroundColor.critical, style.borderStyle.critical.color)
        }
        properties.state == ButtonState.SELECTED -> {
            ColorState(style.backgroundColor.selectedActive, style.foregroundColor.selectedActive, style.borderStyle.selected.color)
        }
        isFocusedCompose -> {
            ColorState(style.backgroundColor.pressed, style.foregroundColor.pressed, style.borderStyle.pressed.color)
        }
        isHover -> {
            ColorState(style.backgroundColor.hovered, style.foregroundColor.hovered, style.borderStyle.hovered.color)
        }
        isFocused -> {
            ColorState(style.backgroundColor.focused, style.foregroundColor.focused, style.borderStyle.focused.color)
        }
        else -> {
            ColorState(style.backgroundColor.normal, style.foregroundColor.normal, style.borderStyle.normal.color)
        }
    }
    // This follows the same order as the colors but has no CRITICAL branch, so a critical button
    // takes its thickness and radius from its press, hover, focus or normal style.
    val borderStyle = when {
        properties.state == ButtonState.DISABLED -> style.borderStyle.disabled
        properties.state == ButtonState.SELECTED -> style.borderStyle.selected
        isFocusedCompose -> style.borderStyle.pressed
        isHover -> style.borderStyle.hovered
        isFocused -> style.borderStyle.focused
        else -> style.borderStyle.normal
    }
    // An explicit shape wins; otherwise the corner radius of the chosen border style is used.
    val actualShape = shape ?: borderStyle.radius.toShape()
    // Only clickable states get a handler. With an event, ClickDispatcher sends it and then runs
    // onClick; with no event, onClick alone is used and may be null.
    val onClickFun = when (properties.state) {
        ButtonState.ENABLED, ButtonState.CRITICAL, ButtonState.SELECTED -> properties.onClick?.let {
            ClickDispatcher(
                dispatcher = LocalEventHandler.current,
                event = it,
                onClick = onClick
            )
        } ?: onClick
        ButtonState.LOADING, ButtonState.DISABLED -> null
    }
    // The button needs both a clickable state and a handler. An ENABLED button with no event and
    // no onClick is disabled yet still shows the normal colors, since colors follow the state.
    val isEnabled = (properties.state == ButtonState.ENABLED || properties.state == ButtonState.CRITICAL ||
            properties.state == ButtonState.SELECTED) &&
            onClickFun != null
    // Null or blank text counts as none, which sets the icon spacing to zero.
    val hasText = properties.text?.isNotBlank() ?: false
    // onFocusChanged comes before focusTarget, so it reports that target's focus.
    val localModifier = Modifier
        .pointerInteropFilter {
            // Tracks hover enter/exit without consuming the event.
            isHover = when (it.action) {
                MotionEvent.ACTION_HOVER_ENTER -> true
                MotionEvent.ACTION_HOVER_EXIT -> false
                else -> isHover
            }
            false
        }
        .onFocusChanged { isFocused = it.isFocused }
        .focusTarget()
    // A thickness of 0 means no border at all.
    val localBorder = if (borderStyle.thickness == 0) null else BorderStroke(
        width = borderStyle.thickness.dp,
        brush = SolidColor(resolveColor(borderStyle.color)),
    )
    // The chosen width is kept, but the stroke is recolored with colors.borderColor, so a critical
    // button pairs a non-critical width with the critical color.
    val border = localBorder?.let {
        BorderStroke(
            width = it.width,
            brush = SolidColor(resolveColor(colors.borderColor)),
        )
    }
    val padding = PaddingValues(
        start = style.padding.start.dp,
        top = style.padding.top.dp,
        end = style.padding.end.dp,
        bottom = style.padding.bottom.dp,
    )
    val contentColor = resolveColor(colors.foregroundColor)
    val background = SolidColor(resolveColor(colors.backgroundColor))
    // This runs inside drawGradientRow's row and draws the spinner or the icon first, then the
    // text, then the caller's content.
    val buttonContent: @Composable (RowScope.() -> Unit) = {
        var isCircularProgressVisible by remember { mutableStateOf(false) }
        val startSpacing = if (hasText) style.iconSpacing.dp else 0.dp
        isCircularProgressVisible = properties.state == ButtonState.LOADING
        AnimatedVisibility(visible = isCircularProgressVisible) {
            // It uses the same end spacing as the icon it replaces.
            ButtonIconContent(
                endPadding = startSpacing,
                dimens = style,
                colors = colors,
            ).Content()
        }
        if (!isCircularProgressVisible) {
            // The icon is drawn only when not loading, so the spinner takes its place.
            properties.icon?.let {
                ImageIcon(
                    properties = ImageProperties2(
                        image = it,
                        size = style.iconSize,
                        tint = colors.foregroundColor,
                    ),
                    modifier = Modifier.padding(end = startSpacing),
                )
            }
        }
        properties.text?.let {
            // Blank text is still drawn here; only null text is skipped.
            StyledText(
                text = it,
                style = Style(
                    font = style.textFont,
                    color = colors.foregroundColor,
                ),
                textAlign = TextAlign.Center,
            )
        }
        content()
    }

    // With no handler an empty lambda is passed and isEnabled is false. Elevation is fixed at 0.
    drawGradientRow(
        background,
        modifier,
        localModifier,
        onClick = onClickFun ?: {},
        interactionSource = interactionSource,
        enabled = isEnabled,
        label = properties.accessibilityLabel,
        elevation = 0.dp,
        shape = actualShape,
        border = border,
        colors = ButtonDefaults.textButtonColors(contentColor = contentColor),
        contentPadding = padding,
        horizontalArrangement = horizontalArrangement,
        content = buttonContent,
    )
}
