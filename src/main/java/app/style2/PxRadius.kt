/*
 * Per-corner pixel radii. The one-value constructor sets all four corners, and the empty
 * constructor uses DEFAULT, 0.
 */
package app.style2

import kotlinx.serialization.Serializable

@Serializable
data class PxRadius(
    val topLeft: Int,
    val topRight: Int,
    val bottomLeft: Int,
    val bottomRight: Int
) : Radius() {
    companion object {
        const val DEFAULT = 0
    }

    constructor(all: Int) : this(all, all, all, all)
    constructor() : this(DEFAULT)
}
