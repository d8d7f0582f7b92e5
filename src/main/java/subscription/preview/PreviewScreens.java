/*
 * Static sample plan groups for preview rendering, each with a title, a charge message and a list
 * of plan cards, most of them built by the factory methods of the plan preview class. Calling
 * those factories during this class's initialization also initializes the plan preview class.
 * Static initializers run in the order they appear, so this list is built before the static block
 * below.
 */
package subscription.preview;

import app.textfield.PreviewData;
import app.viewmodel.SelectionState;
import collections.ImmutableLists;

import java.util.List;

public final class PreviewScreens {

    /**
     * Holds three groups in order: a current plan with one priced card, the two-card group from
     * multiplePlansGroup, and a selectable pair of a monthly card and the savings card. Each group
     * passes null as the last PlanGroup argument.
     */
    public static final List<PreviewData<PlanGroup<SelectionState>>> previewItems = ImmutableLists.listOf(
            new PreviewData<>(
                    new PlanGroup<>(
                            "Current plan",
                            "Start your subscription now. You will be charged " +
                                    "MX$1349.00 per year.",
                            ImmutableLists.singletonList(PreviewPlans.singlePlan()),
                            null
                    ),
                    "Single plan"
            ),
            new PreviewData<>(
                    multiplePlansGroup(),
                    "Multiple plans"
            ),
            new PreviewData<>(
                    new PlanGroup<>(
                            "Choose your plan",
                            "Start your subscription now. You will be charged " +
                                    "MX$1349.00 per year.",
                            ImmutableLists.listOf(
                                    new PlanCard<>(
                                            ImmutableLists.singletonList(
                                                    new PlanCard.PlanCardContent.PlanSummary(
                                                            "MONTHLY",
                                                            "MX$149.00/month",
                                                            4
                                                    )
                                            ),
                                            SelectionState.SAMPLE,
                                            2
                                    ),
                                    PreviewPlans.selectableSavingsPlan()
                            ),
                            null
                    ),
                    "Multiple plans with selections"
            )
    );

    static {
        // Builds the selectable plan list once more; the result is not used.
        ImmutableLists.listOf(
                new PlanCard<>(
                        ImmutableLists.singletonList(
                                new PlanCard.PlanCardContent.PlanSummary(
                                        "MONTHLY",
                                        "MX$149.00/month",
                                        4
                                )
                        ),
                        SelectionState.SAMPLE,
                        2
                ),
                PreviewPlans.selectableSavingsPlan()
        );
    }

    /**
     * Returns a new group on each call. Its two cards come from separate singlePlan calls, so they
     * are distinct objects with the same content. The return type is raw, like that of the plan
     * factories.
     */
    public static PlanGroup multiplePlansGroup() {
        return new PlanGroup<>(
                "Choose your plan",
                "Start your subscription now. You will be charged " +
                        "MX$1349.00 per year.",
                ImmutableLists.listOf(
                        PreviewPlans.singlePlan(),
                        PreviewPlans.singlePlan()
                ),
                null
        );
    }
}
