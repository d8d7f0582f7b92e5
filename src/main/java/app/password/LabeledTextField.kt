/*
 * Shows a field's label text, followed by an asterisk in the style's required-indicator colour
 * when the field is required.
 */
package app.password

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.textfield.LabelProperties
import app.textfield.LabelStyle
import app.ui.component.Style
import app.details.StyledText
import app.theme.AppTheme

@Composable
fun LabeledText(
    properties: LabelProperties,
    focused: Boolean,
    modifier: Modifier = Modifier,
    style: LabelStyle = AppTheme.styles.labelStyle
) {
    // Focus wins, so a focused field always takes the focus colour. Otherwise the label state
    // picks its colour from the same state-colour set.
    val color = if (focused) style.stateColor.focus else properties.labelState.resolveColor(style.stateColor)

    Row(modifier) {
        StyledText(properties.label, Style(style.labelFont, color))
        Spacer(modifier = Modifier.width(4.dp))
        if (properties.isRequired)
            StyledText("*", Style(style.labelFont, style.requiredIndicatorColor))
    }

}
