/*
 * Declares a modifier local whose default comes from NullProvider, and a focusRequester modifier
 * that builds a FocusRequesterElement for the given requester inside a composed block.
 */
package focus

import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.modifier.modifierLocalOf
import androidx.compose.ui.platform.s1_2

val FocusRequesterModifierLocal = modifierLocalOf<FocusRequesterElement?>(NullProvider)

fun Modifier.focusRequester(focusRequester: FocusRequester): Modifier {
    return composed(s1_2.a_6) {
        // Keying remember on focusRequester keeps the same element across recompositions and
        // builds a new one only when another requester is passed.
        remember(focusRequester) { FocusRequesterElement(focusRequester) }
    }
}
