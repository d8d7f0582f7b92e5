/*
 * Draws a full-width row with an optional label, the label of the selected option and an unfold
 * icon. Tapping the row opens a dropdown that lists every option. Picking an option updates the
 * local selection, sends `optionSelected` with the option id through the handler from
 * `LocalEventHandler`, then closes the menu. The `expanded` and `selectedId` state is shared
 * between the row and the menu.
 */
package app.ui.propertymenu

import app.viewmodel.ViewModelEvent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.UnfoldMore
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.form.SelectLabelStyle
import app.ui.form.SelectProperties
import app.reservation.ui.LocalEventHandler
import app.password.LabeledText
import app.details.StyledText
import app.style.styleOf
import app.theme.AppTheme
import app.theme.resolveColor
import ui.roundedrect.ColorToken
import ui.roundedrect.TextStyleToken
import app.reservation.ui.EventHandler

@Composable
fun <Event: ViewModelEvent> PropertySelector(properties: SelectProperties<Event>, labelStyle: SelectLabelStyle = AppTheme.styles.selectLabelStyle) {
    // The handler comes from the composition local, so an ancestor must provide
    // `LocalEventHandler`.
    val eventHandler = LocalEventHandler.current

    // Not keyed, so the open state survives new `properties`; only the row tap, dismissal or an
    // item tap change it.
    var expanded by remember { mutableStateOf(false) }
    // `remember` is keyed on `properties.selectedId`, so a new id from the view model resets this;
    // menu taps also change it.
    var selectedId by remember(properties.selectedId) { mutableStateOf(properties.selectedId) }
    // A null id, or an id missing from `options`, shows no value text.
    var selectedName = selectedId?.let {
        // `firstOrNull` takes the first match, so duplicate ids show the earlier label: options
        // (1,"A") and (1,"B") with id 1 show "A".
        properties.options.firstOrNull { option ->
            option.id == it
        }?.label
    }

    // The `DropdownMenu` positions itself relative to this Box, which spans the width and anchors
    // its content at the top start.
    Box(Modifier.fillMaxWidth().wrapContentSize(Alignment.TopStart)) {
        // `SpaceBetween` pushes the label to the start and the value and icon to the end; with a
        // null label the inner row is the only child and sits at the start.
        Row(
            modifier = Modifier
                .clickable { expanded = true }
                .background(resolveColor(ColorToken.SECONDARY_BACKGROUND_GROUPED.toThemeColor()))
                .padding(start = 16.dp, end = 16.dp, top = 8.dp, bottom = 8.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            properties.label?.let {
                LabeledText(
                    it,
                    focused = false,
                )
            }
            Row(
                modifier = Modifier,
            ) {
                selectedName?.let { name ->
                    StyledText(
                        name,
                        style = styleOf(
                            TextStyleToken.BODY_M_DEFAULT,
                            ColorToken.SECONDARY_LABEL,
                        ),
                    )
                }
                // A null content description marks the icon as decorative.
                Icon(
                    Icons.Filled.UnfoldMore,
                    null,
                )
            }
        }
        DropdownMenu(
            expanded,
            onDismissRequest = { expanded = false },
            modifier = Modifier
                .fillMaxWidth()
                .background(resolveColor(ColorToken.SECONDARY_BACKGROUND_GROUPED.toThemeColor()))
                .padding(start = 16.dp, end = 16.dp, top = 8.dp, bottom = 8.dp),
        ) {
            // Items appear in list order.
            properties.options.forEach { option ->
                DropdownMenuItem(onClick = {
                    selectedId = option.id
                    eventHandler.handle(properties.optionSelected, option.id)
                    expanded = false
                }) {
                    Text(option.label)
                }
            }
        }
    }
}
