/*
 * Renders an option list as a full-size lazy column with one ListItemContent row per option,
 * spaced by the style's vertical spacing in dp. Row clicks go to the event handler read from the
 * composition local.
 */
package app.ui.list

import app.viewmodel.ViewModelEvent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.reservation.ui.EventHandler
import app.reservation.ui.LocalEventHandler
import app.textfield.OptionListProperties
import app.textfield.OptionStyle
import androidx.compose.ui.unit.dp
import app.theme.AppTheme

@Composable
fun <Event : ViewModelEvent> EventList(
    state: OptionListProperties<Event>?,
    modifier: Modifier = Modifier,
    style: OptionStyle = AppTheme.styles.optionStyle
) {

    // This handler is read once here and passed to every row, so all clicks are dispatched through
    // the same handler.
    val sink: EventHandler<Event?> = LocalEventHandler.current

    LazyColumn(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(style.verticalSpacing.dp)
    ) {

        // A null state still draws the column, just with no rows.
        if (state != null) {
            items(
                count = state.options.size,
                itemContent = { index ->
                    ListItemContent(index, sink, state, style)
                }
            )
        }
    }
}
