package subscription.preview

/** Skeleton section shown (shimmering) while the plans load. */
fun <Event> plansPlaceholder(): PlanGroup<Event> = PlanGroup(
    heading = "Choose your plan",
    cards = listOf(
        PlanCard(listOf(PlanCard.Content.Summary("MONTHLY", "MX$149.00"))),
        PlanCard(listOf(PlanCard.Content.Summary("YEARLY", "MX$1349.00"))),
    ),
)
