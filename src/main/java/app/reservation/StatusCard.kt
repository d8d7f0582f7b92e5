/*
 * Renders a reservation status as an elevated card that stacks a title, a divider and the coloured
 * status block, then, only for a non-null footer, another divider and the footer text. Each string
 * passes through parse with a text-style and colour token to become RichText.
 */
package app.reservation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.reservations.ReservationsState.Output.ReservationItem.Status.Footer as StatusFooter
import app.color.ThemeColor
import app.textfield.RichText
import email.parse
import ui.roundedrect.ColorToken
import ui.roundedrect.TextStyleToken

@Composable
fun StatusCard(
    title: String,
    statusTitle: String,
    statusTitleColor: ThemeColor,
    statusSubtitle: String,
    footer: StatusFooter?,
    modifier: Modifier = Modifier
) {
    // Padding goes on the caller's modifier before Card, so the 8 dp gap on start, top and end
    // lies outside the card, and the bottom gets none.
    Card(modifier.padding(start = 8.dp, top = 8.dp, end = 8.dp), elevation = 8.dp) {
        Column(
            Modifier.padding(12.dp).fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            RichText(
                text = title.parse(TextStyleToken.CAPTION_BOLD, ColorToken.PRIMARY_LABEL)
            )

            Divider()

            showTitleAndSubtitle(
                title = statusTitle,
                titleColor = statusTitleColor,
                subtitle = statusSubtitle
            )

            if (footer != null) {
                Divider()

                Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    // Reason is bold and comment plain, both in the secondary-label colour. A null
                    // one is skipped, so a footer with neither still adds a divider over an empty
                    // column.
                    footer.reason?.let {
                        RichText(
                            text = it.parse(TextStyleToken.CAPTION_BOLD, ColorToken.SECONDARY_LABEL)
                        )
                    }

                    footer.comment?.let {
                        RichText(
                            text = it.parse(TextStyleToken.CAPTION, ColorToken.SECONDARY_LABEL)
                        )
                    }
                }
            }
        }
    }
}
