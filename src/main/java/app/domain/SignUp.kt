/*
 * Serializable sign-up text whose title, body and footer are each optional and default to null.
 */
package app.domain

import kotlinx.serialization.Serializable

@Serializable
data class SignUp(
    val title: String? = null,
    val body: String? = null,
    val footer: String? = null
)
