/*
 * Wraps the accompanist placeholder modifier with theme-based defaults. When no color or shape is
 * given, invoke takes them from MaterialTheme. It then passes the animate flag as the
 * placeholder's visibility, together with the highlight and both fade specs.
 */
package ui.animation

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.material.MaterialTheme
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.compositeOver
import com.google.accompanist.placeholder.PlaceholderHighlight
import com.google.accompanist.placeholder.placeholder

class PlaceholderModifier(
    val color: Color,
    val shape: Shape?,
    val transitionState: PlaceholderHighlight?,
    val placeholderFadeTransitionSpec:
    @Composable Transition.Segment<Boolean>.() -> FiniteAnimationSpec<Float>,
    val contentFadeTransitionSpec:
    @Composable Transition.Segment<Boolean>.() -> FiniteAnimationSpec<Float>,
    val animate: Boolean
) {

    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // Without an explicit color, blend a faint content color over the surface color
        val actualColor =
            if (color != Color.Unspecified) color
            else {
                val surface = MaterialTheme.colors.surface
                // A 10% alpha content color composited over the surface gives an opaque color only
                // slightly off the surface.
                contentColorFor(surface).copy(alpha = 0.1f).compositeOver(surface)
            }

        // A null shape falls back to the theme's small shape.
        val actualShape = shape ?: MaterialTheme.shapes.small

        // animate drives visibility: true draws the placeholder over the content, and false fades
        // it out to show the content.
        return modifier.placeholder(
            visible = animate,
            color = actualColor,
            shape = actualShape,
            highlight = transitionState,
            placeholderFadeTransitionSpec = placeholderFadeTransitionSpec,
            contentFadeTransitionSpec = contentFadeTransitionSpec
        )
    }

}
