/*
 * Lays out the booking availability in Compose. For each mealtime column it puts a title above a
 * row in which every day gets an equal-width cell, whatever the number of days. Taps are not
 * passed in as a callback parameter: they go to the event handler taken from the composition.
 */
package app.availability.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.booking.RestaurantBookingContract.BookingOutput
import app.details.StyledText
import app.reservation.ui.LocalEventHandler
import app.style.styleOf
import app.theme.resolveColor
import app.ui.component.Style
import ui.roundedrect.ColorToken
import ui.roundedrect.TextStyleToken

/**
 * The week grid: one block per mealtime (its title over a row of day cells). Each cell shows the
 * day, the date, the status label in the status colour and the opening hours; an enabled cell
 * sends its selection event when tapped.
 */
@Composable
fun AvailabilitySection(availability: List<BookingOutput.AvailabilityColumn>, modifier: Modifier = Modifier) {
    // Read once from the CompositionLocal during composition; each click lambda captures it, so
    // taps reach the handler provided above this composable.
    val eventHandler = LocalEventHandler.current
    Column(
        modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Titles and rows alternate within the same Column, so the 12 dp spacing also separates
        // each title from its own row.
        availability.forEach { column ->
            StyledText(column.title, styleOf(TextStyleToken.BODY_M_STRONG, ColorToken.PRIMARY_LABEL))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                // weight(1f) on every cell splits the row evenly. For example, seven days with six
                // 4 dp gaps leave each cell a seventh of the width minus 24 dp in total.
                column.days.forEach { day ->
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .clip(RoundedCornerShape(6.dp))
                            .background(resolveColor(ColorToken.BACKGROUND.toThemeColor()))
                            .clickable(enabled = day.isEnabled && day.selectionEvent != null) {
                                // Reached only when the cell is enabled and has a selection event,
                                // so handle never gets a null event from a tap; no value goes with
                                // it.
                                eventHandler.handle(day.selectionEvent, null)
                            }
                            .padding(vertical = 6.dp, horizontal = 2.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.spacedBy(2.dp),
                    ) {
                        // Only the first three characters of the day name are shown, so "Monday"
                        // becomes "Mon" and a shorter name shows whole.
                        StyledText(day.day.take(3), styleOf(TextStyleToken.CAPTION, ColorToken.SECONDARY_LABEL), maxLines = 1)
                        // The date is kept to one centred line, while the label and the opening
                        // hours below may wrap.
                        StyledText(day.date, styleOf(TextStyleToken.CAPTION_BOLD, ColorToken.PRIMARY_LABEL), maxLines = 1, textAlign = TextAlign.Center)
                        // The status label is coloured directly from day.color rather than from a
                        // theme token, so each status can tint its own label.
                        StyledText(day.label, Style(TextStyleToken.CAPTION_BOLD.toTextStyle(), day.color), textAlign = TextAlign.Center)
                        StyledText(day.openingHours, styleOf(TextStyleToken.CAPTION, ColorToken.SECONDARY_LABEL), textAlign = TextAlign.Center)
                    }
                }
            }
        }
    }
}
