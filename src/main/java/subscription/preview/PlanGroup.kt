package subscription.preview

/**
 * A titled group of plan cards with an optional pager text and peek hint below them.
 */
data class PlanGroup<out Event>(
    val heading: String,
    val cards: List<PlanCard<Event>>,
    val pager: String? = null,
    val peekHint: String? = null,
)
