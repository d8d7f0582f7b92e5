package com.google.accompanist.permissions

/** No-op permission result callback. */
object f_2 : Function1<Boolean, Unit> {
    /**
     * Granted and denied results are both ignored, so any reaction must come from elsewhere.
     */
    override fun invoke(isGranted: Boolean) {
    }
}
