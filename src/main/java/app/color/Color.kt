package app.color

/**
 * A plain colour value, stored as ARGB. Six hex digits are an opaque RGB colour (0xRRGGBB);
 * eight digits carry their own alpha (0xAARRGGBB).
 */
class Color private constructor(val argb: Long, @Suppress("UNUSED_PARAMETER") raw: Boolean) {
    constructor(hex: Long) : this(if (hex <= 0xFFFFFFL) hex or 0xFF000000L else hex, true)

    val alpha: Float get() = ((argb shr 24) and 0xFF) / 255f

    /** The same colour with the given alpha (0..1). */
    fun copy(alpha: Float): Color = Color(((alpha * 255f + 0.5f).toLong() shl 24) or (argb and 0xFFFFFFL), true)

    fun withAlpha(alpha: Float): Color = copy(alpha = alpha)

    fun toCompose(): androidx.compose.ui.graphics.Color = androidx.compose.ui.graphics.Color(argb.toInt())

    override fun equals(other: Any?): Boolean = other is Color && other.argb == argb
    override fun hashCode(): Int = argb.hashCode()
    override fun toString(): String = "Color(0x${argb.toString(16).uppercase()})"

    companion object {
        val White = Color(0xFFFFFFFFL)
        val Black = Color(0xFF000000L)
        val Transparent = Color(0L, true)

        /** Black at the given alpha, as used for scrims. */
        fun withAlpha(alpha: Float): Color = Black.withAlpha(alpha)
    }
}
