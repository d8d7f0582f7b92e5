/*
 * Effect body used while the button is pressed. Ignoring its scope, it returns a
 * PressedObserverEffectWrapper holding the enabled flag, the long-click callback and the shared
 * state, and Compose calls that wrapper's dispose() when the effect leaves composition.
 */
package app.buttonstyle

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState

class PressedObserverEffect(
    val enabled: Boolean,
    val callback: () -> Unit,
    val stateHolder: MutableState<Boolean>,
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult =
        PressedObserverEffectWrapper(enabled, callback, stateHolder)

}
