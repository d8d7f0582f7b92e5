/*
 * Serializable container for optional rules and sign-up data; missing fields decode as null.
 */
package app.domain

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.renmedex.domain.Info")
data class Info(
    val rules: List<Rule>? = null,
    val signUp: SignUp? = null
)
