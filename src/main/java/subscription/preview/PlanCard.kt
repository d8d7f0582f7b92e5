package subscription.preview

import ui.roundedrect.BadgeTone

/**
 * One selectable subscription plan card: its rows, whether it is the selected plan, and the event
 * a tap sends (null for a card that cannot be picked).
 */
data class PlanCard<out Event>(
    val content: List<Content>,
    val isSelected: Boolean = false,
    val send: Event? = null,
) {
    sealed class Content {
        /** A price row: primary text, optional secondary text and an optional badge. */
        data class Summary(
            val primary: String,
            val secondary: String? = null,
            val badge: Badge? = null,
        ) : Content()

        /** A label between two divider lines. */
        data class Media(val label: String) : Content()
    }

    sealed class Badge {
        /** A badge drawn in the tag style of its tone. */
        data class Styled(val text: String, val status: BadgeTone) : Badge()

        /** Plain detail text. */
        data class Plain(val text: String) : Badge()
    }
}
