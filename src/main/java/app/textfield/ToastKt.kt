/*
 * Draws a toast as a row with an 80 dp image slot first and a column holding the title above the
 * body. ToastContent chooses the image slot from ToastProperties.imageUrl. A null url shows
 * ImagePlaceholder's spinner, while any other string is loaded by Coil's AsyncImage, filled light
 * gray until it arrives. Spacing and both text styles come from a TitleBodyStyle, which defaults
 * to the theme's toastContent style.
 */
package app.textfield

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import app.theme.AppTheme
import app.details.StyledText
import coil.compose.AsyncImage

/** Drawn in place of a toast image while it loads. */
private val imagePlaceholderPainter = ColorPainter(Color.LightGray)

/**
 * A fixed 80 dp square with a centred spinner, the same size as a loaded image, so the row keeps
 * its width either way.
 */
@Composable
fun ImagePlaceholder(
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier.size(80.dp),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator()
    }
}

@Composable
fun ToastContent(
    properties: ToastProperties,
    modifier: Modifier = Modifier,
    style: TitleBodyStyle = AppTheme.styles.toastContent
) {
    // The caller's modifier applies to this row only; the image and the text column get fresh
    // modifiers.
    Row(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(style.horizontalSpacing.dp)
    ) {
        // Handle image
        when (properties.imageUrl) {
            // A null url, as every DefaultRules entry has, shows the spinner instead of the gray
            // loading fill.
            null -> {
                ImagePlaceholder()
            }
            else -> {
                // Crop fills the 80 dp square without distortion, trimming what overflows, and no
                // content description is given to accessibility services.
                AsyncImage(
                    model = properties.imageUrl,
                    contentDescription = null,
                    modifier = Modifier.size(80.dp),
                    placeholder = imagePlaceholderPainter,
                    contentScale = ContentScale.Crop,
                )
            }
        }
        // The title is drawn above the body, spaced by verticalSpacing. horizontalSpacing separates this
        // column from the image.
        Column(verticalArrangement = Arrangement.spacedBy(style.verticalSpacing.dp)
        ) {
            // Render title and body
            StyledText(
                text = properties.title,
                style = style.titleStyle,
                modifier = Modifier.placeholder(),
            )
            StyledText(
                text = properties.body,
                style = style.bodyStyle,
                modifier = Modifier.placeholder(),
            )
        }
    }
}
