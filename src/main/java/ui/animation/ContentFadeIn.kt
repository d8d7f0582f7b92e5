/*
 * Defines PlaceholderFadeIn, a Compose transition spec that animates the Boolean fade with a
 * default spring.
 */
package ui.animation

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.spring
import androidx.compose.runtime.Composable

val PlaceholderFadeIn: @Composable Transition.Segment<Boolean>.() -> FiniteAnimationSpec<Float> = {
    spring()
}
