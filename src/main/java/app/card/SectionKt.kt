/*
 * Renders a titled group of plan cards as a column: the heading, then one card per entry in list
 * order, then an optional pager line and an optional peek hint, all spaced by the group
 * coordinates.
 */
package app.card

import app.viewmodel.ViewModelEvent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.details.StyledText
import androidx.compose.ui.unit.dp
import app.theme.AppTheme
import subscription.preview.GroupCoordinates
import subscription.preview.PlanGroup

@Composable
fun <Event : ViewModelEvent> renderSection(
    properties: PlanGroup<Event>,
    modifier: Modifier = Modifier,
    coordinates: GroupCoordinates = AppTheme.styles.planGroup,
) {
    // The caller's modifier applies only to this outer Column, and no card receives it.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(coordinates.spacing.dp),
    ) {
        StyledText(
            text = properties.heading,
            style = coordinates.heading,
            modifier = Modifier.wrapContentHeight(),
        )
        properties.cards.forEach {
            // Only the card data is passed, so each card falls back to its default coordinates
            // from AppTheme.styles.planCard.
            renderCard(properties = it)
        }
        // A null pager or peekHint is skipped and leaves no gap. The pager uses the pager style
        // and the hint uses the detail style.
        properties.pager?.let {
            StyledText(
                text = it,
                style = coordinates.pager,
                modifier = Modifier.wrapContentHeight(),
            )
        }
        properties.peekHint?.let {
            StyledText(
                text = it,
                style = coordinates.detail,
                modifier = Modifier.wrapContentHeight(),
            )
        }
    }
}
