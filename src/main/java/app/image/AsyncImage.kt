/*
 * Renders an image at the box style's size and border. A non-null URL is loaded remotely, with a
 * progress spinner shown while loading. Otherwise a local placeholder drawable is drawn, and
 * nothing at all is composed when neither is present. The avatar-token overload converts the token
 * to a box style and delegates, and Placeholder draws the same sized, bordered box with a centered
 * progress indicator.
 */
package app.image

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.icons.applyStyle
import app.icons.resolveDrawableId
import app.textfield.BoxStyle
import app.textfield.ImageProperties
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.SubcomposeAsyncImage
import ui.roundedrect.AvatarToken

@Composable
fun AsyncImage(properties: ImageProperties, modifier: Modifier = Modifier, size: AvatarToken = AvatarToken.AVATAR_SMALL) {
    AsyncImage(properties, modifier, size.toAvatarStyle())
}

@Composable
fun AsyncImage(properties: ImageProperties, modifier: Modifier = Modifier, style: BoxStyle) {
    val imageUrl = properties.url
    val border = style.border

    val size = style.size
    if (imageUrl != null) {
        val modifier2 = modifier.size(size.width.dp, size.height.dp).applyStyle(border)

        // Crop scaling fills the fixed box, cutting off whatever overflows the image's own
        // proportions.
        SubcomposeAsyncImage(
            model = imageUrl,
            contentDescription = null,
            modifier = modifier2,
            loading = {
                Placeholder(modifier, style)
            },
            contentScale = ContentScale.Crop
        )
    } else {
        val placeholderImage = properties.placeholderImage
        // With no URL and no placeholder image this branch emits nothing, so the layout reserves
        // no space.
        if (placeholderImage != null) {
            Image(
                painter = painterResource(placeholderImage.resolveDrawableId()),
                contentDescription = "placeholder",
                modifier = modifier.size(size.width.dp, size.height.dp).applyStyle(border).clip(RectangleShape)
            )
        }
    }
}

@Composable
internal fun Placeholder(modifier: Modifier = Modifier, style: BoxStyle) {
    Box(contentAlignment = Alignment.Center, modifier = modifier.size(style.size.width.dp, style.size.height.dp).applyStyle(style.border)) {
        CircularProgressIndicator()
    }
}
