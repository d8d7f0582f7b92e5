package app.domain

import kotlinx.serialization.Serializable

/**
 * The role carried in the access and refresh tokens. Constants are serialized by name, and the
 * token claims are decoded with valueOf.
 */
@Serializable
enum class Role {
    USER,
    ACCOUNT_MANAGER,
    OWNER,
    MANAGER,
    STAFF,
    UNKNOWN,
}
