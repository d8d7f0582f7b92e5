package app.reservation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.textfield.RichText
import email.parse
import ui.roundedrect.ColorToken
import ui.roundedrect.TextStyleToken

/**
 * The "add to calendar" row at the foot of a reservation card: the calendar icon and the event's
 * title; a tap runs [onClick] (AddToCalendarAction).
 */
@Composable
fun CalendarEventRow(modifier: Modifier, title: String, onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).then(modifier),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        ContentHolder()
        RichText(title.parse(TextStyleToken.FOOTNOTE, ColorToken.TINT))
    }
}
