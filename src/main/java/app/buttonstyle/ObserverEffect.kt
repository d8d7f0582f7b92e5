/*
 * Effect body for DisposableEffect. Ignoring its scope, it returns an ObserverEffectWrapper built
 * from the shared press state and the enabled flag, and Compose calls that wrapper's dispose()
 * when the effect leaves composition.
 */
package app.buttonstyle

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState

class ObserverEffect(
    val stateHolder: MutableState<Boolean>,
    val enabled: Boolean,
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult = ObserverEffectWrapper(stateHolder, enabled)

}
