package errors

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Representation of the error reported from the server. */
@Serializable
@SerialName("com.renmedex.api.domain.error.ServerError")
data class ServerError(
    val code: ErrorCode? = null,
    val title: String? = null,
    val message: String? = null,
    val detailCodes: List<String>? = null
)
