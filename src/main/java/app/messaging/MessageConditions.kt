/*
 * Holds optional minimum and maximum app versions for a message and orders conditions by them. The
 * nested Version gives major.minor.patch ordering and lenient parsing from dotted strings.
 */
package app.messaging

data class MessageConditions(
    val minVersion: Version?,
    val maxVersion: Version?
) : Comparable<MessageConditions> {

    /**
     * Compares the minimums first and uses the maximums only on a tie. A null bound counts as
     * 0.0.0, so with equal minimums a condition whose max is null sorts before one whose max is
     * 2.0.
     */
    override fun compareTo(other: MessageConditions): Int {
        val minThis = minVersion ?: Version.ZERO
        val minThat = other.minVersion ?: Version.ZERO

        when {
            minThis < minThat -> return -1
            minThis > minThat -> return 1
            else -> {} // continue
        }

        val maxThis = maxVersion ?: Version.ZERO
        val maxThat = other.maxVersion ?: Version.ZERO

        return when {
            maxThis < maxThat -> return -1
            maxThis > maxThat -> return 1
            else -> 0
        }
    }

    data class Version(val major: Int, val minor: Int, val patch: Int) : Comparable<Version> {
        override fun compareTo(other: Version): Int = when {
            major < other.major -> -1
            major > other.major -> 1
            minor < other.minor -> -1
            minor > other.minor -> 1
            patch < other.patch -> -1
            patch > other.patch -> 1
            else -> 0
        }

        companion object {
            val ZERO = Version(0, 0, 0)

            /**
             * Only the major part is required: "3" gives 3.0.0, "2.x" gives 2.0.0, a non-numeric
             * major gives null, and anything after the third part is ignored.
             */
            fun parse(s: String): Version? {
                val parts = s.split('.').toMutableList()
                val major = parts.removeFirstOrNull()?.toIntOrNull() ?: return null
                val minor = parts.removeFirstOrNull()?.toIntOrNull() ?: 0
                val patch = parts.removeFirstOrNull()?.toIntOrNull() ?: 0
                return Version(major, minor, patch)
            }
        }
    }
}
