/*
 * Serializable enum of cancellation reasons, with OTHER and UNKNOWN alongside specific ones.
 */
package app.domain

import kotlinx.serialization.Serializable

@Serializable
enum class CancelReason {
    PRICE,
    LACK_OF_USAGE,
    BETTER_ALTERNATIVE,
    LIMITED_OPTIONS,
    USER_EXPERIENCE,
    CHANGE_OF_LIFESTYLE,
    FINANCIAL_REASON,
    OTHER,
    UNKNOWN
}
