/*
 * Flips the shared visibility flag on each call, so it can be passed straight in as a click
 * lambda.
 */
package app.password

import androidx.compose.runtime.MutableState

class TogglePasswordVisibility(val passwordVisible: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        passwordVisible.value = !passwordVisible.value
    }
}
