/*
 * Draws an icon described by ImageProperties2, first building a size modifier from its optional
 * dimensions. It then renders either a drawable resource through Image or a vector through Icon.
 * Positive dimensions set fixed dp sizes, -1 fills the parent on that axis, and anything else
 * leaves the modifier unchanged. Tint is optional for resources, while vector icons fall back to
 * the primary label color when no tint is set.
 */
package app.image

import androidx.compose.foundation.Image
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.icons.ResolvedIcon
import app.icons.resolveIcon
import app.textfield.ImageProperties2
import app.theme.resolveColor
import ui.roundedrect.ColorToken

@Composable
fun ImageIcon(properties: ImageProperties2, modifier: Modifier = Modifier) {
    val iconSource = properties.image.resolveIcon()
    val size = properties.size
    // A dimension of -1 fills the available space on that axis.
    val modifier = when {
        (size?.width ?: 0) > 0 && (size?.height ?: 0) > 0 -> modifier.size(size!!.width.dp, size.height.dp)
        (size?.width ?: 0) > 0 -> modifier.width(size!!.width.dp)
        (size?.height ?: 0) > 0 -> modifier.height(size!!.height.dp)
        // Positive checks run first, so width 40 with height -1 yields only a 40dp width and the
        // -1 is ignored; fill applies only when neither side is positive, and a null size keeps
        // the modifier as given.
        size?.width == -1 && size?.height == -1 -> modifier.fillMaxHeight().fillMaxWidth()
        size?.width == -1 -> modifier.fillMaxWidth()
        size?.height == -1 -> modifier.fillMaxHeight()
        else -> modifier
    }

    when (iconSource) {
        is ResolvedIcon.ResourceImage -> {

            // SrcAtop tinting keeps the drawable's alpha and recolors only its visible pixels.
            Image(
                painter = painterResource(iconSource.resId),
                contentDescription = properties.contentDescription,
                modifier = modifier,
                contentScale = when (properties.contentScale.ordinal) {
                    // The scale is picked by enum ordinal, 0 for Fit and 1 for Crop; any other
                    // ordinal throws during composition.
                    0 -> ContentScale.Fit
                    1 -> ContentScale.Crop
                    else -> throw NoWhenBranchMatchedException()
                },
                colorFilter = properties.tint?.let { ColorFilter.tint(resolveColor(it), BlendMode.SrcAtop) }
            )
        }

        is ResolvedIcon.VectorImage -> {
            val imageVector = iconSource.imageVector
            // A vector source whose imageVector is null renders nothing.
            if (imageVector != null) {
                Icon(
                    imageVector = imageVector,
                    contentDescription = properties.contentDescription,
                    modifier = modifier,
                    tint = resolveColor(properties.tint ?: ColorToken.PRIMARY_LABEL.toThemeColor())
                )
            }
        }
    }
}
