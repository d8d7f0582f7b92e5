/*
 * Reduces a permission-result map to one granted flag and reports it to the LocationTracker.
 */
package app.restaurant

import android.Manifest

class LocationPermissionCallback(private val resultCallback: LocationTracker) : (Map<String, Boolean>) -> Unit {
    override fun invoke(permissions: Map<String, Boolean>) {
        val fine = permissions.getOrDefault(Manifest.permission.ACCESS_FINE_LOCATION, false)
        val coarse = permissions.getOrDefault(Manifest.permission.ACCESS_COARSE_LOCATION, false)
        // A missing entry counts as denied, and either permission alone is enough, so {fine=false,
        // coarse=true} reports true.
        resultCallback.notifyPermissionChanged(fine || coarse)
    }
}
