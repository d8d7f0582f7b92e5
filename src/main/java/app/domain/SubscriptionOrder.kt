/*
 * Serializable pairing of an Offer with a payment method string, both required.
 */
package app.domain

import kotlinx.serialization.Serializable

@Serializable
data class SubscriptionOrder(
    val offer: Offer,
    val paymentMethod: String
)
