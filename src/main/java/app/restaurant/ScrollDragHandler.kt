/*
 * Turns pixel drag deltas into Dp, adds them to the shared offset state and clamps the result to
 * bounds derived from the box's maximum height.
 */
package app.restaurant

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

class ScrollDragHandler(
    val density: Density,
    val boxScope: BoxWithConstraintsScope,
    val offsetState: MutableState<Dp>
) : (Float) -> Unit {

    override fun invoke(delta: Float) {
        val dragAmount = density.run { delta.toDp() }
        offsetState.value = offsetState.value + dragAmount
        // The offset may move up by 20% and down by 40% of the available height.
        val scrollHeight = -boxScope.maxHeight * 0.2f
        val dragHeight = boxScope.maxHeight * 0.4f
        // With maxHeight 500.dp, the offset stays between -100.dp and 200.dp, so any drag past
        // those limits is absorbed.
        offsetState.value = offsetState.value.coerceIn(
            minimumValue = scrollHeight,
            maximumValue = dragHeight
        )
    }

}
