/*
 * Serializable email address with a language; both are optional and default to null.
 */
package app.domain

import domain.Language
import kotlinx.serialization.Serializable

@Serializable
data class EmailAddress(
    val email: String? = null,
    val language: Language? = null,
)
