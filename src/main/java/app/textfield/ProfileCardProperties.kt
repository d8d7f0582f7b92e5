/*
 * Holds the data for a profile card: avatar image, optional avatar tap event, name, optional phone
 * and email.
 */
package app.textfield

import app.viewmodel.ViewModelEvent


data class ProfileCardProperties<Event: ViewModelEvent>(
    val avatar: ImageProperties,
    val onAvatarClick: Event?,
    val name: String,
    val phone: String?,
    val email: String
) {
    override fun toString(): String =
        "Properties(avatar=$avatar, onAvatarClick=$onAvatarClick, name=$name, phone=$phone, email=$email)"
}
