/*
 * Renders a list of restaurants in Compose from a PropertiesState. Empty content shows the
 * caller's header above padded empty-state text. Result content shows the header as the first row
 * of a lazy list inside a pull-to-refresh container, with one clickable row per item. Pulling
 * sends the state's refreshEvent to the handler taken from the composition local, and tapping a
 * row calls onItemClick through ItemClickAction.
 */
package app.listing

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import app.details.PropertyList
import app.domain.Restaurant.Mealtime
import app.reservation.ui.LocalEventHandler
import app.theme.AppTheme
import app.theme.resolveColor
import ui.roundedrect.ColorToken
import app.viewmodel.ViewModelEvent
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import kotlinx.datetime.LocalDate
import app.reservation.ui.EventHandler
import app.viewmodel.AbstractViewModel

/**
 * onItemClick defaults to a no-op, so rows are clickable but do nothing unless a handler is
 * passed; content is drawn in both branches.
 */
@Composable
fun <Event: ViewModelEvent> RestaurantList(
    properties: PropertiesState<Event>,
    style: Style = AppTheme.styles.restaurantList,
    content: @Composable () -> Unit = {},
    onItemClick: (restaurantId: Int, date: LocalDate?, mealtimes: List<Mealtime>?) -> Unit = PlaceholderSlot,
) {
    when (val state = properties.content) {
        is PropertiesState.Content.Empty -> {
            // Empty state handling
            Column(modifier = Modifier) {
                content()
                PropertyList(
                    properties = state.properties,
                    modifier = Modifier.padding(
                        PaddingValues(
                            start = style.titleAndBodyPadding.start.dp,
                            top = style.titleAndBodyPadding.top.dp,
                            end = style.titleAndBodyPadding.end.dp,
                            bottom = style.titleAndBodyPadding.bottom.dp,
                        )
                    ),
                )

            }

        }
        is PropertiesState.Content.Result -> {
            // Remembered across recompositions of this branch; onRefresh sets it back to false
            // right after sending the event.
            var loading by remember { mutableStateOf(false) }

            // Read during composition, so onRefresh uses the handler provided by the nearest
            // LocalEventHandler above this list.
            val eventHandler = LocalEventHandler.current

            // Each pull sends properties.refreshEvent once, with null as the second argument.
            SwipeRefresh(
                modifier = Modifier.background(resolveColor(ColorToken.BACKGROUND.toThemeColor()), RectangleShape),
                state = rememberSwipeRefreshState(loading),
                onRefresh = {
                    eventHandler.handle(properties.refreshEvent, null)
                    loading = false
                },
            ) {
                // The header takes index 0 of the lazy list, so item rows follow it; with no items
                // only the header shows.
                LazyColumn(
                    modifier = Modifier
                        .padding(horizontal = 4.dp)
                        .background(resolveColor(ColorToken.BACKGROUND.toThemeColor()))
                ) {
                    // Main content (header)
                    item { content() }

                    // Restaurant items
                    items(state.items.size) { index: Int ->
                        val item = state.items[index]
                        // A new ItemClickAction is built for each row, binding that row's id, date
                        // and mealtimes to onItemClick for when it is tapped.
                        ItemView(
                            properties = item.properties,
                            modifier = Modifier
                                .background(resolveColor(ColorToken.BACKGROUND_GROUPED.toThemeColor()), RectangleShape)
                                .padding(vertical = 4.dp)
                                .clickable(onClick = ItemClickAction(item, onItemClick)),
                        )
                    }
                }

            }

        }
    }
}
