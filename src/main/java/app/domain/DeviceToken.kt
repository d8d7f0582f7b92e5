/*
 * Serializable token with a platform and an access level, both of which default to UNKNOWN.
 */
package app.domain

import kotlinx.serialization.Serializable

@Serializable
data class DeviceToken(
    val token: String,
    val platform: Platform = Platform.UNKNOWN,
    val app: AccessLevel = AccessLevel.UNKNOWN,
) {
    /**
     * Shorthand that sets the platform to ANDROID.
     */
    constructor(
        token: String,
        app: AccessLevel
    ) : this(
        token,
        Platform.ANDROID,
        app
    )
}
