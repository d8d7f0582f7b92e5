package app.image

import androidx.compose.foundation.Image
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import app.icons.ImageSource
import app.icons.resolveIcon
import app.textfield.ImageProperties2
import theme.color
import ui.roundedrect.ColorToken
import y.m1_2

@Composable
fun ImageIcon(properties: ImageProperties2, modifier: Modifier = Modifier) {
    val iconSource = properties.image.resolveIcon()
    val size = properties.size
    // A dimension of -1 fills the available space on that axis.
    val modifier = when {
        (size?.width ?: 0) > 0 && (size?.height ?: 0) > 0 -> m1_2.o(modifier, size!!.width, size.height)
        (size?.width ?: 0) > 0 -> m1_2.q(modifier, size!!.width)
        (size?.height ?: 0) > 0 -> m1_2.j(modifier, size!!.height)
        // Positive sizes are checked first. For example, width 100 with height -1 sets only the
        // width and ignores the -1.
        size?.width == -1 && size?.height == -1 -> m1_2.f(m1_2.i(modifier))
        size?.width == -1 -> m1_2.f(modifier)
        size?.height == -1 -> m1_2.i(modifier)
        else -> modifier
    }

    when (iconSource) {
        is ImageSource.ResourceImage -> {

            // The SrcAtop tint is applied only when a tint is set. Otherwise the resource keeps
            // its own colors.
            Image(
                painter = kotlin.jvm.internal.c0_2.G(iconSource.resId),
                contentDescription = properties.contentDescription,
                modifier = modifier,
                contentScale = when (properties.contentScale.ordinal) {
                    // Only the first two contentScale ordinals are mapped. Any other value throws
                    // NoWhenBranchMatchedException.
                    0 -> q1.f_2.a_2.a
                    1 -> q1.f_2.a_2.b
                    else -> throw NoWhenBranchMatchedException()
                },
                colorFilter = properties.tint?.let { ColorFilter.tint(it.color(), BlendMode.SrcAtop) }
            )
        }

        is ImageSource.VectorImage -> {
            val imageVector = iconSource.imageVector
            // A null vector draws nothing and takes no space.
            if (imageVector != null) {
                // With no tint set, the icon falls back to the PRIMARY_LABEL color token.
                Icon(
                    imageVector = imageVector,
                    contentDescription = properties.contentDescription,
                    modifier = modifier,
                    tint = properties.tint?.color() ?: kotlin.jvm.internal.j_2.w(ColorToken.PRIMARY_LABEL).color()
                )
            }
        }
    }
}
