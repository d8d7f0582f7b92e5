/*
 * Holds a density and font scale pair with value equality. Both floats are compared with
 * compareTo, so NaN matches NaN and 0.0 differs from -0.0, and hashCode mixes them with a
 * multiplier of 31.
 */
package unit

class DensityImpl(
    override val density: Float,
    override val fontScale: Float
) : Density {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DensityImpl) return false

        if (density.compareTo(other.density) != 0) return false
        if (fontScale.compareTo(other.fontScale) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        var result = density.hashCode()
        result = 31 * result + fontScale.hashCode()
        return result
    }

    override fun toString(): String =
        "DensityImpl(density=$density, fontScale=$fontScale)"
}
