/*
 * Defines the serializable access levels, keeping UNKNOWN apart from the real ones.
 */
package app.domain

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("app.domain.App")
enum class AccessLevel { PUBLIC, MANAGERS, UNKNOWN;

    /**
     * The list is filtered from values() in declaration order, so it holds PUBLIC then MANAGERS.
     */
    companion object {
        // Every level except UNKNOWN
        val known = values().filter { it != UNKNOWN }
    }
}
