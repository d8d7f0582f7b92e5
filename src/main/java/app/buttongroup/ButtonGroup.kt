package app.buttongroup

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.buttonstyle.ButtonStyle2
import app.buttonstyle.GradientButtonImpl
import app.textfield.ButtonGroupProperties
import app.viewmodel.ViewModelEvent

/**
 * A horizontally scrolling row of buttons (filter chips, date shortcuts), each in the given style;
 * a selected item shows in the style's selected colours (ButtonState.SELECTED). The trailing
 * button, if any, comes last.
 */
@Composable
fun <Event : ViewModelEvent> ButtonGroup(
    properties: ButtonGroupProperties<Event>,
    modifier: Modifier = Modifier,
    style: ButtonStyle2,
) {
    Row(
        modifier = modifier.horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        properties.items.forEach { item ->
            GradientButtonImpl(item.buttonProperties, style = style)
        }
        properties.trailingButton?.let { GradientButtonImpl(it, style = style) }
    }
}
