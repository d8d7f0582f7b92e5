package app.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.domain.Location

/** Opens the location in the device's maps app (a geo: intent with a pin at the point). */
fun openInMaps(location: Location, context: Context) {
    val point = "${location.latitude},${location.longitude}"
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("geo:$point?q=$point"))
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
}
