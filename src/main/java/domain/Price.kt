package domain

import java.text.NumberFormat
import java.util.Currency
import kotlin.math.max
import kotlin.math.pow
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An amount of money in minor units: amount 15000 with 2 decimals is 150.00. Prices in different
 * currencies are compared and subtracted by their amounts only.
 */
@Serializable
@SerialName("com.paoapps.fifi.domain.Price")
data class Price(
    val decimals: Int,
    val amount: Long,
    val currency: String,
) : Comparable<Price> {

    fun toDecimalAmount(): DecimalAmount = DecimalAmount(amount, decimals)

    fun toDouble(): Double = amount / 10.0.pow(decimals)

    operator fun minus(other: Price): Price {
        val scale = max(decimals, other.decimals)
        val difference = toDecimalAmount().withScale(scale) - other.toDecimalAmount().withScale(scale)
        return Price(scale, difference.value, currency)
    }

    override fun compareTo(other: Price): Int = toDecimalAmount().compareTo(other.toDecimalAmount())

    /**
     * With includeCurrency the locale's currency format is used ("MX$150.00"); without it only the
     * number with the price's decimals ("150.00").
     */
    fun format(includeCurrency: Boolean): String {
        val format = if (includeCurrency) {
            NumberFormat.getCurrencyInstance().also { it.currency = Currency.getInstance(currency) }
        } else {
            NumberFormat.getNumberInstance()
        }
        format.minimumFractionDigits = decimals
        format.maximumFractionDigits = decimals
        return format.format(toDouble())
    }
}
