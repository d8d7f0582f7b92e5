/*
 * Serializable record pairing a price identifier and Price with an Interval; the nested discount
 * and the promotion default to null when absent.
 */
package app.domain

import domain.Price
import kotlinx.serialization.Serializable

@Serializable
data class Offer(
    val priceId: String,
    val price: Price,
    val interval: Interval,
    val discount: Discount? = null,
    val promotion: String? = null,
) {
    @Serializable
    data class Discount(
        val discountMonths: Int? = null,
        val discountAmount: Price? = null,
    )
}
