/*
 * Models a status as a held tone, an empty singleton, or a no-status class.
 */
package ui.roundedrect

sealed class RoundedRectStatus {
    data class StatusHolder(val status: BadgeTone) : RoundedRectStatus() {
        override fun toString(): String = "RoundedRectStatus(status=$status)"
    }
    object Empty : RoundedRectStatus()
    class NoStatus : RoundedRectStatus() {
        /**
         * Equality by type makes every NoStatus interchangeable, though each construction is a
         * separate object.
         */
        override fun equals(other: Any?): Boolean = this === other || other is NoStatus

        // All instances share one hash code, matching equals.
        override fun hashCode(): Int = NoStatus::class.hashCode()

        override fun toString(): String = "Status(status=null)"
    }
}
