/*
 * Pairs a language code with an optional country code for serialization.
 */
package domain

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.paoapps.fifi.domain.Language")
data class Language (
    val languageCode: String,
    val countryCode: String? = null,
)
