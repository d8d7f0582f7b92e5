/*
 * Shows the map with its bottom sheet and marks it active when either location permission is
 * already granted.
 */
package app.restaurant

import android.Manifest
import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.core.content.ContextCompat
import kotlinx.datetime.LocalDate
import contracts.RestaurantListContract
import lh.b_2
import map.MapContract

@Composable
fun RestaurantListContent(mapState: RestaurantListContract.MapState, context: Context, scope: b_2, eventSink: (Int, LocalDate, List<MapContract.Marker>) -> Unit, it: PaddingValues) {
    // checkSelfPermission returns PERMISSION_GRANTED, which is 0, so a grant of either fine or
    // coarse location alone makes isActive true, and denial of both makes it false.
    val isActive = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == 0 || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == 0
    MapWithBottomSheet(mapState, isActive, scope, eventSink)
}
