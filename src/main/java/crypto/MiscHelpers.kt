/*
 * Holds fixed drawable names as ImageItem values that screens resolve at run time. Each value is
 * created once with the object and shared. A name that matches no drawable is found only when a
 * screen looks it up.
 */
package crypto

import app.ui.ImageItem

/** Names of drawables that screens look up at run time. */
object MiscHelpers {
    val tabReservationsKey: ImageItem = ImageItem("tab_reservations")
    val gearCheckKey: ImageItem = ImageItem("gear_check")
    val onboarding1Key: ImageItem = ImageItem("onboarding_1")
    val onboarding2Key: ImageItem = ImageItem("onboarding_2")
    val onboarding3Key: ImageItem = ImageItem("onboarding_3")
    val onboarding4Key: ImageItem = ImageItem("onboarding_4")
    val directionsKey: ImageItem = ImageItem("directions")
    val addToCalendarKey: ImageItem = ImageItem("add_to_calendar")
    val profilePlaceholderKey: ImageItem = ImageItem("profile_placeholder")
}
