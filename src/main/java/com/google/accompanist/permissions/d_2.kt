/*
 * Launcher result callback: sets the state's d from b() before calling onResult, so onResult sees
 * the refreshed state.
 */
package com.google.accompanist.permissions

internal class d_2(
    private val permissionState: a_2,
    private val onResult: (Boolean) -> Unit
) : Function1<Boolean, Unit> {
    override fun invoke(isGranted: Boolean) {
        permissionState.d.value = permissionState.b()
onResult(isGranted)
    }
}
