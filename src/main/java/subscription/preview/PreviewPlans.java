/*
 * Static sample plan cards for preview rendering, each paired with a short text naming the case it
 * shows. The list runs from a card with only a header, through cards with a price, a note or a
 * toned badge, to selectable and selected variants and one card that mixes two summaries around a
 * subtitle. Two factory methods build the plain priced card and the selectable savings card. The
 * list uses both, and so does the screen preview class.
 */
package subscription.preview;

import app.textfield.PreviewData;
import app.textfield.TextProperties;
import app.viewmodel.SelectionState;
import collections.ImmutableLists;
import ui.roundedrect.BadgeTone;

import java.util.List;

/**
 * Holds only static members; its one piece of state is the list built when the class initializes.
 */
public final class PreviewPlans {

    /**
     * Built once when the class initializes, in the order shown. Badges come in two forms: a Note
     * with plain text, and a Label that carries TextProperties and a BadgeTone, with ALERT for the
     * cancellation text and SUCCESS for the savings text. A PlanSummary takes either a number or
     * one of these badges as its third argument.
     */
    public static final List<PreviewData<PlanCard<SelectionState>>> previewItems = ImmutableLists.listOf(
            new PreviewData<>(
                    new PlanCard<>(
                            ImmutableLists.singletonList(
                                    new PlanCard.PlanCardContent.PlanSummary(
                                            "KEEP CURRENT PLAN",
                                            null,
                                            6
                                    )
                            ),
                            null,
                            6
                    ),
                    "Single plan header only"
            ),
            new PreviewData<>(
                    singlePlan(),
                    "Single plan with price"
            ),
            new PreviewData<>(
                    new PlanCard<>(
                            ImmutableLists.singletonList(
                                    new PlanCard.PlanCardContent.PlanSummary(
                                            "YEARLY",
                                            "MX$1349.00/year",
                                            new PlanCard.PlanBadge.Note("Next invoice on 12/12/2021 for MXN$1349.00")
                                    )
                            ),
                            null,
                            6
                    ),
                    "Single plan with price and invoice"
            ),
            new PreviewData<>(
                    new PlanCard<>(
                            ImmutableLists.singletonList(
                                    new PlanCard.PlanCardContent.PlanSummary(
                                            "YEARLY",
                                            "MX$1349.00/year",
                                            new PlanCard.PlanBadge.Label(
                                                    new TextProperties("Cancels June 15, 2024"),
                                                    BadgeTone.ALERT
                                            )
                                    )
                            ),
                            null,
                            6
                    ),
                    "Single plan cancelled badge"
            ),
            new PreviewData<>(
                    new PlanCard<>(
                            ImmutableLists.singletonList(
                                    new PlanCard.PlanCardContent.PlanSummary(
                                            "YEARLY",
                                            "MX$1349.00/year",
                                            new PlanCard.PlanBadge.Label(
                                                    new TextProperties("Save MX$439.00 a year"),
                                                    BadgeTone.SUCCESS
                                            )
                                    )
                            ),
                            null,
                            6
                    ),
                    "Single plan with price and savings badge"
            ),
            new PreviewData<>(
                    selectableSavingsPlan(),
                    "Single plan with price and savings badge selectable"
            ),
            new PreviewData<>(
                    new PlanCard<>(
                            ImmutableLists.singletonList(
                                    new PlanCard.PlanCardContent.PlanSummary(
                                            "YEARLY",
                                            "MX$1349.00/year",
                                            new PlanCard.PlanBadge.Label(
                                                    new TextProperties("Save MX$439.00 a year"),
                                                    BadgeTone.SUCCESS
                                            )
                                    )
                            ),
                            true,
                            SelectionState.SAMPLE
                    ),
                    "Single plan with price and savings badge selected"
            ),
            new PreviewData<>(
                    new PlanCard<>(
                            ImmutableLists.listOf(
                                    new PlanCard.PlanCardContent.PlanSummary("MONTHLY", "MX$149.00/month", 4),
                                    new PlanCard.PlanCardContent.Subtitle("Starting September 15, 2024"),
                                    new PlanCard.PlanCardContent.PlanSummary(
                                            "YEARLY",
                                            "MX$1349.00/year",
                                            new PlanCard.PlanBadge.Note("Next invoice on 12/12/2021 for MXN$1349.00")
                                    )
                            ),
                            null,
                            6
                    ),
                    "Multi plan"
            )
    );

    /**
     * Returns a new card on each call, so callers never share an instance. The raw PlanCard return
     * type lets the result go into lists typed for PlanCard<SelectionState> through an unchecked
     * conversion.
     */
    public static PlanCard singlePlan() {
        return new PlanCard<>(
                ImmutableLists.singletonList(
                        new PlanCard.PlanCardContent.PlanSummary(
                                "YEARLY",
                                "MX$1349.00/year",
                                4
                        )
                ),
                null,
                6
        );
    }

    /**
     * Carries the same YEARLY price and SUCCESS savings badge as the selected entry in the list,
     * but its last two constructor arguments are SelectionState.SAMPLE and 2, where that entry
     * passes true and SelectionState.SAMPLE. Like singlePlan, it builds a new raw-typed card on
     * each call.
     */
    public static PlanCard selectableSavingsPlan() {
        return new PlanCard<>(
                ImmutableLists.singletonList(
                        new PlanCard.PlanCardContent.PlanSummary(
                                "YEARLY",
                                "MX$1349.00/year",
                                new PlanCard.PlanBadge.Label(
                                        new TextProperties("Save MX$439.00 a year"),
                                        BadgeTone.SUCCESS
                                )
                        )
                ),
                SelectionState.SAMPLE,
                2
        );
    }
}
