/*
 * Draws one option row in a lazy list: the option's label styled from OptionStyle, an accessory
 * icon when the option is selected, and a divider below. The whole row is clickable and fires a
 * DispatchEventAction for this index, so the event is looked up from the state when the click
 * happens.
 */
package app.ui.list

import app.viewmodel.ViewModelEvent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.image.ImageIcon
import app.textfield.placeholder
import app.theme.resolveColor
import app.reservation.ui.EventHandler
import app.ui.locals.LocalDebugMode
import app.textfield.ImageProperties2
import app.textfield.OptionListProperties
import app.textfield.OptionStyle

@Composable
fun <Event : ViewModelEvent> LazyItemScope.ListItemContent(
    index: Int,
    sink: EventHandler<Event?>,
    state: OptionListProperties<Event>,
    content: OptionStyle,

    ) {
    // The index must lie within state.options; EventList only passes indices from 0 up to
    // options.size minus one.
    val option: OptionListProperties.Option<Event> = state.options[index]
    Row(
        Modifier.fillMaxWidth()
            .clickable(
                onClick = DispatchEventAction(sink, state, index)
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {

        val padding = content.optionPadding
        val textStyle = content.labelStyle

        // Background comes before padding in the modifier chain, so the colour also fills the
        // padded area; placeholder is applied last, controlled by the debug-mode local.
        Text(
            text = option.label,
            modifier = Modifier.background(resolveColor(content.backgroundColor), RectangleShape)
                .padding(
                    PaddingValues(
                        start = padding.start.dp,
                        top = padding.top.dp,
                        end = padding.end.dp,
                        bottom = padding.bottom.dp
                    )
                )
                .placeholder(LocalDebugMode.current),
            color = resolveColor(textStyle.color),
            fontSize = textStyle.font.size.sp
        )

        // Unselected options show only the label.
        if (option.isSelected) {

            ImageIcon(
                properties = ImageProperties2(
                    image = content.selectedAccessoryIcon,
                )
            )
        }
    }

    // The divider is emitted after the Row rather than inside it, so every item, including the
    // last one, gets a full-width line beneath it.
    Divider(Modifier.fillMaxWidth())
}
