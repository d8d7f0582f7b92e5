package app.icons

import app.ui.ImageItem
import app.textfield.NamedItem

/** Small icons looked up by name among the app's drawables. */
object AppIcons {
    val People: NamedItem = ImageItem("people")
    val Time: NamedItem = ImageItem("time")
    val Title: NamedItem = ImageItem("title")
    val cuisine: NamedItem = ImageItem("cuisine")
    val price: NamedItem = ImageItem("price")
}
