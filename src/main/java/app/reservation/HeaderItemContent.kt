/*
 * Draws the empty-state list entry as a column with the header title centered over a fixed
 * illustration.
 */
package app.reservation

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.details.StyledText
import app.reservations.ReservationsState
import app.style.styleOf
import com.renmedex.R
import ui.roundedrect.ColorToken
import ui.roundedrect.TextStyleToken

/** Lazy list item shown for the empty state: a title above an illustration. */
@Composable
fun HeaderItemContent(header: ReservationsState.Output.ContentState.Empty) {
    // The column has no width modifier, so centering is relative to its widest child.
    Column(
        verticalArrangement = Arrangement.spacedBy(40.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The 12 dp padding adds to the 40 dp gap, putting the image 52 dp below the text.
        StyledText(
            header.title,
            styleOf(TextStyleToken.BOLD_TITLE, ColorToken.SECONDARY_LABEL),
            Modifier.padding(12.dp),
            textAlign = TextAlign.Center
        )
        // Only the title comes from the header; the drawable is the same for every Empty state.
        Image(painterResource(R.drawable.app_nav_ic_order), contentDescription = null)
    }
}
