/*
 * Effect body: on entering, it stores the launcher in the permission state's e and returns b_2
 * over that state as the disposal result.
 */
package com.google.accompanist.permissions

import activity.ResultLauncher
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

internal class c_2(
    private val permissionState: a_2,
    private val launcher: ResultLauncher<String, Boolean>
) : Function1<DisposableEffectScope, DisposableEffectResult> {
    override fun invoke(disposableEffectScope: DisposableEffectScope): DisposableEffectResult {
        permissionState.e = launcher
        return b_2(permissionState)
    }
}
