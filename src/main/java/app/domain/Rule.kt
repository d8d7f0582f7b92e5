/*
 * Holds a rule's optional image, title and body as serializable text.
 */
package app.domain

import kotlinx.serialization.Serializable

@Serializable
data class Rule(val image      : String?      = null,
                val title      : String?      = null,
                val body       : String?      = null)
