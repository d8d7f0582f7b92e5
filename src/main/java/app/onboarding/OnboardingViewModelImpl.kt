/*
 * Builds the four onboarding pages from localized strings and publishes them again whenever the
 * cached offers emit. Offers come from a refreshable flow over the data store. StateCollector
 * subscribes to that flow and hands each result to StateMapper, which assembles the pages and
 * forwards one Output downstream. Only page three depends on the offers: it shows monthly and
 * yearly price footers when matching offers exist, and its body is split by hand so that each
 * inserted parameter carries a bold span. Strings resolve through the nullable context and fall
 * back to empty text.
 */
package app.onboarding

import app.cache.ScopedFlow
import app.richtext.RichTextNode
import app.richtext.formattedText
import app.domain.Interval
import app.domain.Offer
import errors.ServerError
import app.localization.context
import app.model.AppDataStore
import app.onboarding.OnboardingViewModel.Output
import app.result.AsyncResult
import app.ui.component.Font
import com.renmedex.R
import crypto.MiscHelpers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class OnboardingViewModelImpl(
    appDataStore: AppDataStore
) :
    OnboardingViewModel() {

    /**
     * Built with createRefreshableFlow, which supplies the refresh argument to the offers cache
     * observer.
     */
    private val offers: Flow<AsyncResult<List<Offer>, ServerError>> =
        createRefreshableFlow { refresh -> appDataStore.offersCache.observeOffers(refresh) }

    /**
     * State is the offers flow mapped to pages by StateCollector and wrapped in a ScopedFlow bound
     * to the view model's scope.
     */
    override val state: ScopedFlow<Output> =
        ScopedFlow(
            scope,
            StateCollector(
                offers = offers
            )
        )

    class StateCollector(
        private val offers: Flow<AsyncResult<List<Offer>, ServerError>>
    ) : Flow<Output> {
        // Each collection subscribes to offers anew and wraps the downstream collector, so every
        // offers result becomes exactly one Output.
        override suspend fun collect(collector: FlowCollector<Output>) {
            offers.collect(StateMapper(collector = collector))
        }
    }

    class StateMapper(
        private val collector: FlowCollector<Output>
    ) : FlowCollector<AsyncResult<List<Offer>, ServerError>> {
        /**
         * Rebuilds all four pages on every offers result, success or not; only page three's
         * footers read the value.
         */
        override suspend fun emit(value: AsyncResult<List<Offer>, ServerError>) {
            // Pages one, two and four share this list, so none of them ever has footers.
            val emptyStringList = listOf<String>()

            // Bold 18-point span passed as paramSpans; the same font is reused by pages two and
            // four and by page three's decoration.
            val page1 = Output.Page(
                title = context?.getString(R.string.l_onboarding_pages_page1_title)
                    ?.uppercase().orEmpty(),
                image = MiscHelpers.onboarding1Key,
                body = formattedText(
                    format = { param1, param2 ->
                        context?.getString(R.string.l_onboarding_pages_page1_body, param1, param2)
                            .orEmpty()
                    },
                    param1 = context?.getString(R.string.l_onboarding_pages_page1_param1).orEmpty(),
                    param2 = context?.getString(R.string.l_onboarding_pages_page1_param2).orEmpty(),
                    paramSpans = listOf(
                        RichTextNode.Span.FontSpan(
                            Font(18, Font.Weight.Bold)
                        )
                    )
                ),
                footers = emptyStringList
            )

            val page2 = Output.Page(
                title = context?.getString(R.string.l_onboarding_pages_page2_title)
                    ?.uppercase().orEmpty(),
                image = MiscHelpers.onboarding2Key,
                body = formattedText(
                    format = { param1 ->
                        context?.getString(R.string.l_onboarding_pages_page2_body, param1)
                            .orEmpty()
                    },
                    param1 = context?.getString(R.string.l_onboarding_pages_page2_param1).orEmpty(),
                    paramSpans = listOf(
                        RichTextNode.Span.FontSpan(
                            Font(18, Font.Weight.Bold)
                        )
                    )
                ),
                footers = emptyStringList
            )

            // If context is null, all three parameters and the body are empty, every indexOf below
            // returns 0, and all seven spans end up as empty text.
            val page3Param1 = context?.getString(R.string.l_onboarding_pages_page3_param1).orEmpty()
            val page3Param2 = context?.getString(R.string.l_onboarding_pages_page3_param2).orEmpty()
            val page3Param3 = context?.getString(R.string.l_onboarding_pages_page3_param3).orEmpty()
            val decoration = RichTextNode.Span.FontSpan(Font(18, Font.Weight.Bold))
            // The parameters are formatted into the body here and then located again below, so the
            // layout relies on each parameter's first occurrence following the previous
            // parameter's end.
            val page3Body = context?.getString(
                R.string.l_onboarding_pages_page3_body,
                page3Param1,
                page3Param2,
                page3Param3
            )
                .orEmpty()
            // Split the body into plain spans and decorated spans, one for each parameter
            val page3Span1EndIndex = page3Body.indexOf(page3Param1)
            // indexOf finds the first occurrence. For example, with the body "Get A, B and C." and
            // parameters A, B and C, the indexes are 4, 7 and 13.
            val page3Span2EndIndex = page3Body.indexOf(page3Param2)
            val page3Span3EndIndex = page3Body.indexOf(page3Param3)
            // Plain text before the first parameter; in the example, substring(0, 4) gives "Get ".
            val page3Span1 = RichTextNode.Text(
                text = page3Body.substring(0, page3Span1EndIndex),
                spans = emptyList()
            )
            val page3Span2 = RichTextNode.Text(
                text = page3Param1,
                spans = listOf(decoration)
            )
            // Skips past the first parameter to the second one's start; in the example,
            // substring(5, 7) gives ", ".
            val page3Span3 = RichTextNode.Text(
                text = page3Body.substring(page3Span1EndIndex + page3Param1.length, page3Span2EndIndex),
                spans = emptyList()
            )
            val page3Span4 = RichTextNode.Text(
                text = page3Param2,
                spans = listOf(decoration)
            )
            // In the example, substring(8, 13) gives " and ".
            val page3Span5 = RichTextNode.Text(
                text = page3Body.substring(page3Span2EndIndex + page3Param2.length, page3Span3EndIndex),
                spans = emptyList()
            )
            val page3Span6 = RichTextNode.Text(
                text = page3Param3,
                spans = listOf(decoration)
            )
            // Everything after the third parameter; in the example, substring(14) gives ".".
            val page3Span7 = RichTextNode.Text(
                text = page3Body.substring(page3Span3EndIndex + page3Param3.length),
                spans = emptyList()
            )

            // A footer is only shown when an offer with the matching interval exists
            val page3Footers = listOfNotNull(
                value.getOrNull()
                    ?.firstOrNull { it.interval == Interval.MONTH }
                    ?.let { offer ->
                        context?.getString(
                            R.string.l_onboarding_pages_page3_footerMonthly,
                            offer.price.format(false)
                        )
                            .orEmpty()
                    },
                value.getOrNull()
                    ?.firstOrNull { it.interval == Interval.YEAR }
                    ?.let { offer ->
                        context?.getString(
                            R.string.l_onboarding_pages_page3_footerAnnular,
                            offer.price.format(false)
                        )
                            .orEmpty()
                    }
            )

            // The seven text nodes are grouped in order, so the body reads exactly as the
            // formatted string with bold parameters.
            val page3 = Output.Page(
                title = context?.getString(R.string.l_onboarding_pages_page3_title)
                    ?.uppercase()
                    .orEmpty(),
                image = MiscHelpers.onboarding3Key,
                body = RichTextNode.Group(
                    listOf(
                        page3Span1,
                        page3Span2,
                        page3Span3,
                        page3Span4,
                        page3Span5,
                        page3Span6,
                        page3Span7
                    )
                ),
                footers = page3Footers
            )

            val page4 = Output.Page(
                title = context?.getString(R.string.l_onboarding_pages_page4_title)
                    ?.uppercase()
                    .orEmpty(),
                image = MiscHelpers.onboarding4Key,
                body = formattedText(
                    format = { param1 ->
                        context?.getString(R.string.l_onboarding_pages_page4_body, param1)
                            .orEmpty()
                    },
                    param1 = context?.getString(R.string.l_onboarding_pages_page4_param1).orEmpty(),
                    paramSpans = listOf(
                        RichTextNode.Span.FontSpan(
                            Font(18, Font.Weight.Bold)
                        )
                    )
                ),
                footers = emptyStringList
            )

            // The page order here is the order shown to the user.
            collector.emit(
                Output(
                    listOf(
                        page1,
                        page2,
                        page3,
                        page4
                    )
                )
            )
        }
    }
}
