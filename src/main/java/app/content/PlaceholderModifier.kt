/*
 * Wraps a GradientStyle as a callable that adds a shimmering Accompanist placeholder to a Compose
 * modifier, taking the fill color from the style's start color and the shape from its border
 * radius.
 */
package app.content

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.reservation.ui.falseStateLocal
import app.textfield.GradientStyle
import app.theme.resolveColor
import app.style2.toShape
import com.google.accompanist.placeholder.PlaceholderHighlight
import com.google.accompanist.placeholder.material.shimmer
import com.google.accompanist.placeholder.placeholder

/**
 * Shimmering placeholder styled after [state]. When [visible] is null the
 * visibility is taken from [falseStateLocal].
 */
class PlaceholderModifier(

    private val state: GradientStyle,

    private val visible: Boolean?,

) {
    /**
     * Being composable is what lets it read falseStateLocal.current.
     */
    @Composable
    operator fun invoke(modifier: Modifier): Modifier = modifier.placeholder(
        color = resolveColor(state.startColor),
        shape = state.border.radius.toShape(),
        visible = visible ?: falseStateLocal.current,
        highlight = PlaceholderHighlight.shimmer(),
    )
}
