/*
 * Models a serializable subscription with its status, price, billing interval, period and trial
 * end times, scheduled cancellation, and optional invoice and next-plan details. Top-level Instant
 * fields go through InstantSerializer, while the nested classes' Instant fields use no custom
 * serializer. When decoding, status falls back to UNKNOWN and the optional fields fall back to
 * null. cancelAt has no default, so it must be present in the input even when it is null.
 */
package app.domain

import app.serialization.InstantSerializer
import domain.DecimalAmount
import domain.Price
import kotlinx.serialization.Serializable
import kotlinx.datetime.Instant

@Serializable
data class Subscription(
    val id: String,
    val status: Status = Status.UNKNOWN,
    val price: Price,
    val interval: Interval,
    @Serializable(with = InstantSerializer::class)
    val trialEnd: Instant? = null,
    @Serializable(with = InstantSerializer::class)
    val periodEnd: Instant,
    @Serializable(with = InstantSerializer::class)
    val cancelAt: Instant?,
    val freeMonthsRemaining: DecimalAmount? = null,
    val paymentMethod: String? = null,
    val upcomingInvoice: UpcomingInvoice? = null,
    val futureSubscription: FutureSubscription? = null
) {
    // Monthly subscription with a fixed id and no optional details
    constructor(status: Status, price: Price, periodEnd: Instant) : this(
        id = "1",
        status = status,
        price = price,
        interval = Interval.MONTH,
        periodEnd = periodEnd,
        cancelAt = null,
    )

    @Serializable
    enum class Status {
        TRIALING,
        ACTIVE,
        INCOMPLETE,
        PAST_DUE,
        UNPAID,
        CANCELED,
        ENDED,
        UNKNOWN
    }

    @Serializable
    data class UpcomingInvoice(
        val amountDue: Price? = null,
        val nextPaymentAttempt: Instant? = null,
    )

    /**
     * Every field defaults to null, so an empty object decodes into this class.
     */
    @Serializable
    data class FutureSubscription(
        val price: Price? = null,
        val interval: Interval? = null,
        val periodStart: Instant? = null
    )
}
