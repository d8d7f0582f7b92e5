/*
 * Draws an icon-only button inside a fixed tap area and swaps it for a spinner while loading.
 * Tooltip looks up a TooltipStyle for a shape token in the theme and hands off to TooltipContent.
 * TooltipContent maps that style onto a ButtonStyle2 and passes it, with the properties, to
 * GradientButtonImpl. Padding centres the icon within the button, and the outer Box centres the
 * button within the tap area.
 */
package app.buttonstyle

import app.viewmodel.ViewModelEvent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.ui.unit.dp
import app.style2.Padding
import app.theme.resolveColor
import app.theme.AppTheme
import kotlin.math.min
import ui.roundedrect.ButtonShape
import ui.roundedrect.TextStyleToken

@Composable
fun <Event : ViewModelEvent> Tooltip(properties: TooltipProperties<Event>, modifier: Modifier = Modifier, token: ButtonShape) {
    // All sizes and colours come from the theme entry that the token selects.
    val style = AppTheme.iconButtons.buttonStyle(token)

    TooltipContent(properties, modifier, style )
}

@Composable
fun <Event : ViewModelEvent> TooltipContent(properties: TooltipProperties<Event>, modifier: Modifier = Modifier, style: TooltipStyle) {
    //internal state
    val showProgressIndicator = remember { mutableStateOf(false)}
    // This is reassigned on every recomposition, so the spinner follows the current state rather
    // than only the first one remembered.
    showProgressIndicator.value = properties.state == ButtonState.LOADING

    //disable tap while loading
    var onClick = if (properties.state == ButtonState.LOADING) null else properties.onClick


    val leftPadding: Int
    // Half the surplus goes on each side, so a 40-wide button with a 24-wide icon gives 8. An icon
    // as wide as the button or wider gives 0, so the padding is never negative.
    if(style.buttonSize.width > style.iconSize.width) {
        leftPadding = (style.buttonSize.width - style.iconSize.width) / 2
    } else {
        leftPadding = 0
    }
    val topPadding: Int
    if(style.buttonSize.height > style.iconSize.height) {
        topPadding = (style.buttonSize.height - style.iconSize.height) / 2
    } else {
        topPadding = 0
    }


    val buttonStyle = ButtonStyle2(
        backgroundColor = style.backgroundColor,
        foregroundColor = style.foregroundColor,
        borderStyle = style.borderStyle,
        padding = Padding(topPadding, leftPadding, topPadding, leftPadding), //if the icon is smaller than the button, apply padding
        iconSize = style.iconSize,
        iconSpacing = 0,
        textFont = TextStyleToken.BODY_BOLD.toTextStyle()

    )


    // The tap area can be larger than the button, and whichever child is shown sits centred in it.
    Box(modifier = modifier.size(style.tapAreaSize.width.dp, style.tapAreaSize.height.dp), contentAlignment = Alignment.Center) {
        if(showProgressIndicator.value) {
            AnimatedVisibility(true) {
                // The smaller icon side sets the spinner size, so a 24x20 icon gives 20.
                val min = min(style.iconSize.width, style.iconSize.height)
                CircularProgressIndicator(Modifier.size(min.dp), color = resolveColor(style.foregroundColor.normal), strokeWidth = 2.dp)
            }
        } else {
            GradientButtonImpl(
                ButtonProperties(state = properties.state, icon = properties.icon, accessibilityLabel = properties.label, onClick = onClick),
                Modifier.size(style.buttonSize.width.dp, style.buttonSize.height.dp),
                buttonStyle
            )
        }
    }

}
