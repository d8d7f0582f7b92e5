package app.buttonstyle

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

/**
 * Leaves the idle state: the press that ends it starts a long-click candidate on an enabled button.
 */
class ObserverEffectWrapper(
    val stateHolder: MutableState<Boolean>,
    val enabled: Boolean,
) : DisposableEffectResult {
    override fun dispose() {
        stateHolder.value = enabled
    }
}

/**
 * Leaves the pressed state: a still-pending candidate on an enabled button fires the callback.
 */
class PressedObserverEffectWrapper(
    val enabled: Boolean,
    val callback: () -> Unit,
    val stateHolder: MutableState<Boolean>,
) : DisposableEffectResult {
    override fun dispose() {
        if (enabled && stateHolder.value) callback()
        stateHolder.value = false
    }
}
