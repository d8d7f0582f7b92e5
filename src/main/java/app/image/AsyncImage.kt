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
import app.util.f0_2
import coil.compose.SubcomposeAsyncImage
import d2.r_2
import ui.roundedrect.AvatarSize
import y.m1_2

@Composable
fun AsyncImage(properties: ImageProperties, modifier: Modifier = Modifier, size: AvatarSize = AvatarSize.SMALL) {
    // Delegates to the BoxStyle overload, which takes the size and border from the converted
    // style.
    AsyncImage(properties, modifier, kotlin.jvm.internal.j_2.A(size))
}

@Composable
fun AsyncImage(properties: ImageProperties, modifier: Modifier = Modifier, style: BoxStyle) {
    val imageUrl = properties.url
    val border = style.border

    val size = style.size
    // A URL takes priority. The placeholder image is used only when no URL is set. If both are
    // null, nothing is drawn.
    if (imageUrl != null) {
        val modifier2 = applyStyle(m1_2.o(modifier, size.width, size.height), border)

        SubcomposeAsyncImage(
            model = imageUrl,
            contentDescription = null,
            modifier = modifier2,
            loading = {
                Placeholder(modifier, style)
            },
            contentScale = q1.f_2.a_2.e
        )
    } else {
        val placeholderImage = properties.placeholderImage
        if (placeholderImage != null) {
            Image(
                painter = kotlin.jvm.internal.c0_2.G(resolveDrawableId(placeholderImage)),
                contentDescription = "placeholder",
                modifier = r_2.y(applyStyle(m1_2.o(modifier, size.width, size.height), border), f0_2.a)
            )
        }
    }
}

/**
 * Uses the same size and border chain as the loaded image, so the spinner box matches its
 * footprint.
 */
@Composable
internal fun Placeholder(modifier: Modifier = Modifier, style: BoxStyle) {
    Box(contentAlignment = x0.a_2.a_3.e, modifier = applyStyle(m1_2.o(modifier, style.size.width, style.size.height), style.border)) {
        CircularProgressIndicator()
    }
}
