/*
 * Serializable endpoint holder; @Required makes decoding fail when endpoint is absent, despite the
 * empty default.
 */
package app.domain

import kotlinx.serialization.Required
import kotlinx.serialization.Serializable

@Serializable
data class DeviceTokenRegistration(@Required val endpoint: String = "")
