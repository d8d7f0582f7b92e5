/*
 * Wraps a float dp value, with ordering and equality taken from Float.compareTo, and prints a NaN
 * value as Dp.Unspecified.
 */
package unit

class Dp(val value: Float) : Comparable<Dp> {

    override fun compareTo(other: Dp): Int =
        value.compareTo(other.value)

    override fun equals(other: Any?): Boolean =
        if (other is Dp) value.compareTo(other.value) == 0 else false

    override fun hashCode(): Int =
        value.hashCode()

    override fun toString(): String =
        Companion.format(value)

    companion object {
        fun floatEquals(float1: Float, float2: Float): Boolean {
            // Float.compare semantics: NaN equals NaN, 0.0 differs from -0.0
            return float1.compareTo(float2) == 0
        }

        // For example, 4f formats as 4.0.dp, while NaN gives Dp.Unspecified.
        fun format(value: Float): String =
            if (value.isNaN()) {
                "Dp.Unspecified"
            } else {
                "$value.dp"
            }
    }
}
