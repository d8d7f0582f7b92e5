/*
 * Draws one restaurant list entry from ItemProperties with fixed padding, spacing and image size.
 * The image and the optional badge share a Box so the badge can overlay the image, and the name
 * and detail tags follow below in the column.
 */
package app.listing

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.details.StyledText
import app.style.styleOf
import app.textfield.ProfileDetails
import app.textfield.TextProperties
import app.theme.AppTheme
import app.ui.style.StyledContainer
import coil.compose.AsyncImage
import ui.roundedrect.BadgeTone
import ui.roundedrect.ColorToken
import ui.roundedrect.RoundedRectStatus
import ui.roundedrect.TextStyleToken

/**
 * A restaurant row: the image with the badge in its top-end corner, then the name and the
 * leading/trailing detail tags.
 */
@Composable
fun ItemView(
    properties: ItemProperties,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Box(modifier = Modifier.fillMaxWidth()) {
            // Coil loads the image from imageUrl; Crop fills the full-width 160dp slot and cuts
            // what overflows, and clip rounds the corners.
            AsyncImage(
                model = properties.imageUrl,
                contentDescription = null,
                modifier = Modifier.fillMaxWidth().height(160.dp).clip(RoundedCornerShape(8.dp)),
                contentScale = ContentScale.Crop,
            )
            // Drawn after the image, so it sits on top of it; no badge string means no tag at all.
            // Every badge uses the success tag style.
            properties.badge?.let {
                StyledContainer(
                    properties = TextProperties(it),
                    modifier = Modifier.align(Alignment.TopEnd).padding(8.dp),
                    style = AppTheme.tags.getTagStyle(RoundedRectStatus.StatusHolder(BadgeTone.SUCCESS)),
                )
            }
        }
        // The name uses a fixed heading token and primary label colour, not a style passed in.
        StyledText(properties.title, styleOf(TextStyleToken.HEADING_2XS, ColorToken.PRIMARY_LABEL))
        ProfileDetails(properties.details)
    }
}
