package app.style2

/**
 * Insets in dp: top, end, bottom, start (the CSS order, e.g. Padding(6, 16, 6, 16) is 6 vertical
 * and 16 horizontal).
 */
data class Padding(
    val top: Int,
    val end: Int,
    val bottom: Int,
    val start: Int,
) {
    constructor(vertical: Int, horizontal: Int) : this(vertical, horizontal, vertical, horizontal)
    constructor() : this(0, 0, 0, 0)

    companion object {
        fun of(all: Int): Padding = Padding(all, all, all, all)
        fun symmetric(vertical: Int = 0, horizontal: Int = 0): Padding = Padding(vertical, horizontal)
    }
}
