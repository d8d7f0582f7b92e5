/*
 * Shows the leading and trailing detail lists on one row, separated by a weighted spacer.
 */
package app.textfield

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.listing.DetailStyle
import app.listing.LeadingTrailing
import app.theme.AppTheme

@Composable
fun ProfileDetails(
    properties: LeadingTrailing,
    modifier: Modifier = Modifier,
    style: DetailStyle = AppTheme.styles.listingDetail
) {
    Row(modifier = modifier) {
        // Trailing is unweighted, so Row measures it first. The leading list then takes no more
        // than half of the remaining width, and fill = false lets it shrink to its content.
        DetailList(properties.leading, Modifier.weight(1f, fill = false))
        Spacer(Modifier.weight(1f).width(style.spacing.dp))
        DetailList(properties.trailing)
    }
}
