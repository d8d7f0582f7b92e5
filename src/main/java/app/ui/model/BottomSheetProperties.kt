/*
 * Holds a bottom sheet's name, optional details, icon list items and optional button, typed by the
 * event the button carries.
 */
package app.ui.model

import app.viewmodel.ViewModelEvent
import app.buttonstyle.ButtonProperties
import app.textfield.IconListProperties

data class BottomSheetProperties<Event : ViewModelEvent>(
    val name: String,
    val details: String?,
    val bottomItems: List<IconListProperties>,
    val bottomButton: ButtonProperties<Event>?
) {
    /**
     * The text is labelled Properties rather than BottomSheetProperties, so logs do not show the
     * class name.
     */
    override fun toString(): String =
        "Properties(name=$name, details=$details, bottomItems=$bottomItems, bottomButton=$bottomButton)"
}
