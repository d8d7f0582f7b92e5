/*
 * Carries what ProfileCard reads: avatar, name and detail text, plus two optional events, one for
 * an avatar tap and one for the whole card.
 */
package app.textfield

import app.viewmodel.ViewModelEvent


data class ProfileItemProperties<Event: ViewModelEvent>(
    val avatar: ImageProperties,
    val name: String,
    val detail: String,
    val imageClickEvent: Event?,
    val clickEvent: Event?
) {
    override fun toString(): String =
        "Properties(avatar=$avatar, name=$name, detail=$detail, imageClickEvent=$imageClickEvent, " +
            "clickEvent=$clickEvent)"
}
