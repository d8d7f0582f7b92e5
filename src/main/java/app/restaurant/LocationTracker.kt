/*
 * Reads the device's last known location through the fused location provider and reports it, along
 * with permission changes, as events to a handler. Callers must set eventHandler and mapState
 * first: with no handler, nothing is sent, and with no map state, handle receives a null event.
 * notifyPermissionChanged reports the new permission state and, when allowed, starts
 * requestLocation, which queries the provider only if fine or coarse permission is held.
 */
package app.restaurant

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager

import androidx.core.content.ContextCompat

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices

import app.booking.SearchMapFeature
import app.domain.Coordinates
import domain.DecimalAmount
import app.model.LocationResult
import app.model.PermissionState
import app.reservation.ui.EventHandler
import app.booking.SearchMapFeature.SearchMapEvent

class LocationTracker(
    val context: Context
) {

    val locationClient: FusedLocationProviderClient =
        LocationServices.getFusedLocationProviderClient(context)

    var eventHandler: EventHandler<Any?>? = null
    var mapState: SearchMapFeature.Output? = null

    fun notifyPermissionChanged(allowed: Boolean) {
        eventHandler?.handle(
            mapState?.updateLocationAuthorizationEvent,
            if (allowed) PermissionState.ALLOWED else PermissionState.NOT_ALLOWED
        )
        // The useCached flag is passed as false and carried into the resulting Success.
        if (allowed) requestLocation(false)
    }

    @SuppressLint("MissingPermission")
    fun requestLocation(useCached: Boolean) {
        var permissionGranted = ContextCompat.checkSelfPermission(
            context, Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
        // Coarse permission is enough on its own; because of the short-circuit, the coarse check
        // runs only when fine permission is denied.
        permissionGranted = permissionGranted ||
                ContextCompat.checkSelfPermission(
                    context, Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
        // Without either permission the call returns quietly and no location event is sent.
        if (permissionGranted) {
            // Only the success listener is attached, so a failed task sends no event.
            locationClient.lastLocation
                .addOnSuccessListener { location ->
                    val result = if (location != null) {
                        LocationResult.Success(
                            Coordinates(
                                latitude = DecimalAmount.fromDouble(location.latitude),
                                longitude = DecimalAmount.fromDouble(location.longitude)
                            ),
                            useCached
                        )
                    } else {
                        // A null last location is still reported, as Unavailable, rather than
                        // being dropped.
                        LocationResult.Unavailable
                    }

                    // Both outcomes go through the same updateLocationEvent, with the result
                    // telling them apart.
                    eventHandler?.handle(mapState?.updateLocationEvent, result)
                }
        }
    }
}
