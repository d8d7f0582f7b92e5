/*
 * Stores a fixed-point decimal as an unscaled Long plus a count of decimal places, so 12.34 is
 * value 1234 at scale 2. Subtraction, ordering and equality first raise both operands to the
 * larger scale with withScale and then work on the raw longs. hashCode strips trailing zeros so
 * that it agrees with this equality.
 */
package domain

import kotlin.math.absoluteValue
import kotlin.math.max
import kotlin.math.pow
import kotlin.math.roundToLong
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.paoapps.fifi.domain.DecimalAmount")
data class DecimalAmount(
    val value: Long = 0,
    val scale: Int = 2,
) : Comparable<DecimalAmount> {
    /**
     * Raising the scale multiplies by a power of ten and stays exact. Lowering it divides and
     * truncates toward zero, so 1234 at scale 3 becomes 123 at scale 2.
     */
    fun withScale(newScale: Int): DecimalAmount {
        return if (scale == newScale) {
            this
        } else if (newScale > scale) {
            val factor = 10.0.pow(newScale - scale).toLong()
            DecimalAmount(value * factor, newScale)
        } else {
            val factor = 10.0.pow(scale - newScale).toLong()
            DecimalAmount(value / factor, newScale)
        }
    }

    fun format(decimalSeparator: String): String {
        // 10^scale
        val scaleFactor = (1L..(scale + 1)).reduce { factor, _ ->
            factor * 10
        }
        val factor = max(1L, scaleFactor)

        // The digits come from the magnitude and the sign goes in front, so -0.05 keeps its minus.
        val sign = if (value < 0) "-" else ""
        val integeralPart = value.absoluteValue / factor

        return when (scale) {
            0 -> "$sign$integeralPart"
            else -> {
                val decimal = value.absoluteValue.toString()

                val padded = if (decimal.length < scale) {
                    "0".repeat(scale - decimal.length) + decimal
                } else {
                    decimal
                }

                // The fraction is the last scale digits of the left-padded magnitude: value -5 at
                // scale 2 gives integral part 0 and padded "05", hence "-0.05" with a dot
                // separator.
                val fractionalPart = padded.substring(padded.length - scale, padded.length)

                "$sign$integeralPart$decimalSeparator$fractionalPart"
            }
        }
    }

    operator fun minus(other: DecimalAmount): DecimalAmount {
        val maxScale = max(scale, other.scale)
        val a = withScale(maxScale)
        val b = other.withScale(maxScale)

        return DecimalAmount(a.value - b.value, maxScale)
    }

    fun abs(): DecimalAmount = if (value < 0) DecimalAmount(-value, scale) else this

    override fun compareTo(other: DecimalAmount): Int {
        val maxScale = max(scale, other.scale)
        val a = withScale(maxScale)
        val b = other.withScale(maxScale)

        return a.value.compareTo(b.value)
    }

    /**
     * Scale is ignored here, so 150 at scale 2 equals 15 at scale 1, unlike a plain field-by-field
     * data class check.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is DecimalAmount) {
            val maxScale = max(scale, other.scale)
            val a = withScale(maxScale)
            val b = other.withScale(maxScale)

            a.value == b.value
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        // Trailing decimal zeros are dropped first, so amounts that are equal at any scale hash alike.
        var strippedScale = scale
        var stripped = value
        while (strippedScale > 0 && stripped % 10 == 0L) {
            strippedScale--
            stripped /= 10
        }
        var result = stripped.hashCode()
        result = 31 * result + strippedScale.hashCode()
        return result
    }

    companion object Factory {
        val ZERO = DecimalAmount(0L, 0)

        /**
         * Rounds to eight decimal places, then drops trailing zeros: 1.25 gives 125000000 at scale
         * 8, which ends as 125 at scale 2, and zero ends at scale 0.
         */
        fun fromDouble(value: Double): DecimalAmount {
            val scale = 8
            val raw = (10.0.pow(scale) * value).roundToLong()

            // Drop trailing decimal zeros
            var roundedScale = scale
            var rounded = raw
            while (roundedScale > 0 && (rounded % 10 == 0L)) {
                roundedScale--
                rounded /= 10
            }

            return DecimalAmount(rounded, roundedScale)
        }
    }
}
