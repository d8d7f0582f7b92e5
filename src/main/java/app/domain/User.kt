package app.domain

import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable

/**
 * The signed-in user as the server sends it (GET /user). Every field defaults to null, so partial
 * payloads and the registration body (which sends only the account fields) decode.
 */
@Serializable
data class User(
    val id: Int? = null,
    val email: String? = null,
    val name: String? = null,
    val password: String? = null,
    val phoneNumber: String? = null,
    val role: Role? = null,
    val cardNumber: String? = null,
    val avatarUrl: String? = null,
    val username: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val subscription: Subscription? = null,
    val paymentMethod: String? = null,
    val voucher: Voucher? = null,
    val trial: Trial? = null,
    val counter: Counter? = null,
    val usageInfo: UsageInfo? = null,
    val subscriptionDraft: SubscriptionDraft? = null,
) {
    /** A subscription the user started choosing but has not completed. */
    @Serializable
    data class SubscriptionDraft(val startedAt: Instant? = null)

    /** A voucher lets the user book without a payment method until it expires or is used up. */
    @Serializable
    data class Voucher(
        val expiresAt: Instant? = null,
        val remaining: Int? = null,
    )

    /**
     * The free trial. While isAvailable the user may still start it (endsAt is then the end it
     * would have); once started it is active until endsAt.
     */
    @Serializable
    data class Trial(
        val isAvailable: Boolean = false,
        val days: Int? = null,
        val endsAt: Instant? = null,
        val reservationsRemaining: Int? = null,
    ) {
        fun isActive(): Boolean = !isAvailable && endsAt?.let { it > Clock.System.now() } == true

        /** Reservations left in the trial; null when the server gives no limit. */
        fun remaining(): Int? = reservationsRemaining
    }

    /** How many reservations the user has made of the allowed limit, until resetAt. */
    @Serializable
    data class Counter(
        val count: Int? = null,
        val limit: Int? = null,
        val resetAt: Instant? = null,
    )
}
