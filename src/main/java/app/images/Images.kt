package app.images

import app.ui.ImageItem

/** Illustrations looked up by name among the app's drawables. */
object Images {
    val errorIllustration: ImageItem = ImageItem("error_illustration")
    val activeReservation: ImageItem = ImageItem("active_reservation")
    val more: ImageItem = ImageItem("more")
}
