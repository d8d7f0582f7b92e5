// Stand-in for Google's instantapps library (not served by any registry here), which stripe-android calls when it
// builds its payment client. Only the member Stripe calls; the platform's PackageManager answers it.
package com.google.android.instantapps

import android.content.Context

object InstantApps {
    @JvmStatic
    fun isInstantApp(context: Context): Boolean = context.packageManager.isInstantApp
}
