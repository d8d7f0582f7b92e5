/*
 * Builds the subscription detail screen and reacts to its events. Four inputs are merged into one
 * Output: the offers, the subscription, the user and the local State. The Output holds the top
 * bar, the alert, the plan groups, the payment section and the buttons. Events either change the
 * local State or call customerCache. Each call that changes the subscription sets loadingState to
 * Loading first and to the call's result afterwards. When such a call succeeds, the returned
 * subscription goes into updatedSubscription, and it replaces the fetched one in every later
 * emission. Several handlers read the current subscription with first() on the combined flow, so
 * they suspend until that flow has emitted.
 */
package account.deletion

import api.ApiResponse
import api.ErrorResult
import api.SuccessResult
import app.buttonstyle.ButtonProperties
import app.buttonstyle.ButtonProperties2
import app.buttonstyle.TextProperties
import app.cache.ScopedFlow
import app.domain.Interval
import app.domain.Offer
import app.domain.Subscription
import app.domain.User
import email.formatDate
import app.loading.Loadable
import app.loading.LoadingState
import app.loading.ResultFactory
import app.loading.toLoadable
import app.localization.Strings
import app.localization.context as appContext
import app.localization.displayName
import app.localization.quantifiedName
import app.localization.subscriptionChargeDiscountedReduced
import app.localization.subscriptionDetailToastMessage
import app.localization.subscriptionPaymentMethod
import app.model.AppDataStore
import app.model.toServerError
import app.reducer.Reducer
import app.result.AsyncResult
import app.textfield.CardProperties
import app.textfield.HeaderProperties3
import app.textfield.TopBarProperties
import app.ui.component.AlertProperties
import app.ui.component.ToastProperties
import com.renmedex.R
import domain.DecimalAmount
import domain.Price
import errors.ServerError
import io.ktor.http.HttpStatusCode
import kotlin.math.roundToLong
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.plus
import kotlinx.datetime.toLocalDateTime
import subscription.preview.PlanCard
import subscription.preview.PlanGroup
import subscription.preview.PreviewProperties
import subscription.preview.plansPlaceholder
import temporal.localTimeZone
import ui.roundedrect.BadgeTone
import ui.roundedrect.ToastToken

class SubscriptionViewModelImpl(
    private val repository: AppDataStore
) : SubscriptionScreen() {

    /**
     * Local UI state. It is one of the inputs of _output, so every copy or update written here
     * rebuilds the whole screen Output.
     */
    private val viewState = MutableStateFlow(State())

    /**
     * The initial value is null and stays null until the offers source emits; _output reads that
     * null as loading. The lambda's flag is passed straight through to observeOffers.
     */
    private val _offers = createRefreshableFlow { refresh -> repository.offersCache.observeOffers(refresh) }
        .stateIn(scope, SharingStarted.WhileSubscribed(), null)

    /**
     * Stays null until a cancel, reactivate, subscribe or payment-method call succeeds. It is
     * private and nothing in this class sets it back to null, so after the first success it
     * shadows every later fetch, including fetches started by a refresh.
     */
    private val updatedSubscription = MutableStateFlow<Subscription?>(null)

    /**
     * Emits a loading result before the request, so the screen shows the placeholder while the
     * fetch runs. Lazily means the fetch starts on first collection and the result is then kept.
     */
    private val _fetchedSubscription = createRefreshableFlow {
        flow<AsyncResult<Subscription?, ServerError>> {
            emit(AsyncResult.LoadingResult(null, null))
            val response = repository.customerCache.fetchSubscription()
            // A failure with this status code is treated as having no subscription
            emit(
                if (response is ErrorResult && response.code == HttpStatusCode.NotFound.value) {
                    AsyncResult.Success(null)
                } else {
                    response.toAsyncResult()
                }
            )
        }
    }.stateIn(scope, SharingStarted.Lazily, null)

    /**
     * A locally stored result from a successful mutation wins over whatever the fetch produced,
     * even if the fetch is still loading or has failed.
     */
    private val _subscription: Flow<AsyncResult<Subscription?, ServerError>?> = combine(updatedSubscription, _fetchedSubscription) { updated, fetched ->
        if (updated != null) AsyncResult.Success(updated) else fetched
    }

    /**
     * Only the trial data of the user is read in _output, to build the free-trial footer for
     * customers without a subscription.
     */
    private val _user: Flow<AsyncResult<User, ServerError>> = createRefreshableFlow { forceUpdate ->
        repository.usersModel.user(forceUpdate)
    }

    /**
     * Recomputed whenever any of the four flows emits. A null from the offers or subscription flow
     * means nothing has been emitted yet, and it is replaced by a loading result so the plan group
     * shows its placeholder.
     */
    private val _output = combine(_offers, _subscription, _user, viewState) { offersOrNull, subscriptionOrNull, user, viewState ->
        val offers: AsyncResult<List<Offer>, ServerError> = offersOrNull ?: AsyncResult.LoadingResult()
        val subscription: AsyncResult<Subscription?, ServerError> = subscriptionOrNull ?: AsyncResult.LoadingResult()
        // Ended and canceled subscriptions are shown as if there were none
        val activeSubscription = subscription.data?.takeIf {
            it.status != Subscription.Status.ENDED && it.status != Subscription.Status.CANCELED
        }
        val futureSubscription = activeSubscription?.futureSubscription
        // Each string lookup falls back to an empty string when appContext is null, so the Output
        // is still built without a context.
        val title = appContext?.getString(R.string.l_user_profile_subscription_detail_title) ?: ""
        val topBar = TopBarProperties<Event>(title)
        val header = appContext?.getString(R.string.l_user_profile_subscription_detail_header, "50%") ?: ""
        val rulesText = appContext?.getString(R.string.l_user_profile_subscription_readRules) ?: ""
        val rules = TextProperties<Event>(rulesText, Event.ReadRules)
        val errorMessage = viewState.loadingState.errorMessage
        // An error from the last mutation takes precedence over any status alert. Otherwise
        // TRIALING and ACTIVE show no alert, PAST_DUE and UNPAID each get their own title and
        // subtitle, and any other status gets a generic subtitle.
        val alert = if (errorMessage != null) {
            HeaderProperties3(null, errorMessage, BadgeTone.ALERT)
        } else if (activeSubscription != null) {
            when (activeSubscription.status) {
                Subscription.Status.TRIALING, Subscription.Status.ACTIVE -> null
                Subscription.Status.PAST_DUE -> {
                    val failedTitle = appContext?.getString(R.string.l_user_profile_subscription_activeFailedPaymentTitle) ?: ""
                    val failedSubtitle = appContext?.getString(R.string.l_user_profile_subscription_activeFailedPaymentSubtitle) ?: ""
                    HeaderProperties3(failedTitle, failedSubtitle, BadgeTone.ALERT)
                }
                Subscription.Status.UNPAID -> {
                    val unpaidTitle = appContext?.getString(R.string.l_user_profile_subscription_activeUnpaidTitle) ?: ""
                    val unpaidSubtitle = appContext?.getString(R.string.l_user_profile_subscription_activeUnpaidSubtitle) ?: ""
                    HeaderProperties3(unpaidTitle, unpaidSubtitle, BadgeTone.ALERT)
                }
                else -> {
                    val unknownSubtitle = appContext?.getString(R.string.l_user_profile_subscription_unknownSubscriptionStatusSubtitle) ?: ""
                    HeaderProperties3(null, unknownSubtitle, BadgeTone.ALERT)
                }
            }
        } else {
            null
        }

        // plansResult pairs the subscription with the offers. While either one is loading, the
        // plans placeholder is shown, and a failure of either one offers Reload as the retry
        // event.
        val content = plansResult(offers, subscription).toLoadable<Output.Content, Event>(
            loadingData = Output.Content(listOf("plans" to plansPlaceholder<Event>()), null),
            retryEvent = Event.Reload,
            isLoading = false,
            transform = { data ->
            @Suppress("UNCHECKED_CAST")
            val offerList = (data as Pair<Subscription?, List<Offer>>).second
            val selectedInterval = viewState.selectedInterval
            val selectedOffer = if (selectedInterval != null) {
                offers.data?.firstOrNull { it.interval == selectedInterval }
            } else {
                null
            }

            val current = if (activeSubscription != null) {
                val nextPayment = activeSubscription.upcomingInvoice
                val nextPaymentPrice = nextPayment?.amountDue
                val nextPaymentDate = nextPayment?.nextPaymentAttempt
                val nextPaymentBadge = if (nextPaymentPrice != null && nextPaymentDate != null) {
                    val date = formatDate(nextPaymentDate.toLocalDateTime(localTimeZone()).date)
                    val price = nextPaymentPrice.format(true)
                    val text = appContext?.getString(R.string.l_user_profile_subscription_detail_nextPayment, date, price) ?: ""
                    PlanCard.Badge.Plain(text)
                } else {
                    null
                }
                val currentTitle = appContext?.getString(R.string.l_user_profile_subscription_detail_currentPlan) ?: ""
                val intervalName = activeSubscription.interval.displayName.uppercase()
                val price = activeSubscription.price.format(true)
                val future = activeSubscription.futureSubscription
                val cancelAt = activeSubscription.cancelAt
                // A scheduled cancellation date always takes the badge. Without one, the
                // next-payment badge stays on the current row only when there is no future
                // subscription; otherwise it moves to the future row, since that plan is the one
                // billed next.
                val badge = if (cancelAt != null) {
                    val date = formatDate(cancelAt.toLocalDateTime(localTimeZone()).date)
                    val text = appContext?.getString(R.string.l_user_profile_subscription_detail_cancelsAt, date) ?: ""
                    PlanCard.Badge.Styled(text, BadgeTone.ALERT)
                } else if (nextPaymentBadge != null && future == null) {
                    nextPaymentBadge
                } else {
                    null
                }
                val currentRows = listOf(PlanCard.Content.Summary(intervalName, price, badge))
                val startsAt = future?.periodStart
                // The future rows need both a future subscription and its start date. A missing
                // interval shows an empty title, and a missing price shows nothing.
                val futureRows = if (future != null && startsAt != null) {
                    val startDate = formatDate(startsAt.toLocalDateTime(localTimeZone()).date)
                    val startingText = appContext?.getString(R.string.l_user_profile_subscription_detail_starting, startDate) ?: ""
                    val futureInterval = future.interval
                    val futurePrice = future.price
                    listOf(
                        PlanCard.Content.Media(startingText),
                        PlanCard.Content.Summary(
                            futureInterval?.displayName?.uppercase() ?: "",
                            futurePrice?.let { it.format(true) },
                            nextPaymentBadge
                        )
                    )
                } else {
                    emptyList()
                }
                "current" to PlanGroup<Event>(
                    heading = currentTitle,
                    pager = null,
                    cards = listOf(PlanCard(futureRows + currentRows)),
                    peekHint = null
                )
            } else {
                null
            }

            val plansTitle = if (activeSubscription == null) {
                appContext?.getString(R.string.l_user_profile_subscription_detail_choosePlan) ?: ""
            } else {
                appContext?.getString(R.string.l_user_profile_subscription_detail_changePlan) ?: ""
            }
            val items = offerList.map { offer ->
                val futureInterval = activeSubscription?.futureSubscription?.interval
                val interval = offer.interval
                // A card counts as the current plan if it matches the future subscription's
                // interval, or, when no future subscription exists, the active interval. Example:
                // active MONTH with a future YEAR makes the YEAR card read "keep current plan" and
                // the MONTH card show its price.
                val isCurrentPlan = futureInterval == interval ||
                    (activeSubscription?.futureSubscription == null && interval == activeSubscription?.interval)
                val row = if (isCurrentPlan) {
                    val keepText = appContext?.getString(R.string.l_user_profile_subscription_detail_keepCurrentPlan) ?: ""
                    PlanCard.Content.Summary(keepText.uppercase())
                } else {
                    val planTitle = interval.displayName.uppercase()
                    val price = offer.price
                    val priceText = price.format(true)
                    // Prices of the other plans converted to this plan's interval
                    val comparablePrices = offerList.filter { it.interval != interval }.map { other ->
                        val otherPrice = other.price
                        val factor = when (other.interval) {
                            Interval.MONTH -> when (interval) {
                                Interval.MONTH -> 1.0
                                Interval.YEAR -> 12.0
                                else -> 0.0
                            }
                            Interval.YEAR -> when (interval) {
                                Interval.MONTH -> 1.0 / 12
                                Interval.YEAR -> 1.0
                                else -> 0.0
                            }
                            else -> 0.0
                        }
                        Price(otherPrice.decimals, (otherPrice.amount * factor).roundToLong(), otherPrice.currency)
                    }
                    // Only the largest converted price is compared. The saving is kept only if it
                    // is positive, and a single offer gives an empty list and so no badge.
                    val savings = comparablePrices.maxOrNull()?.minus(price)
                        ?.takeIf { DecimalAmount(it.amount, it.decimals) > DecimalAmount.ZERO }
                    val badge = savings?.let {
                        val savingsText = it.format(true)
                        val periodName = interval.displayName.lowercase()
                        val text = appContext?.getString(R.string.l_user_profile_subscription_detail_save, savingsText, periodName) ?: ""
                        PlanCard.Badge.Styled(text, BadgeTone.SUCCESS)
                    }
                    PlanCard.Content.Summary(planTitle, priceText, badge)
                }
                // An explicit choice wins; otherwise the card for the subscription's effective
                // interval is marked. With no subscription and no choice, no card is marked.
                val selected = viewState.selectedInterval ?: activeSubscription?.let { viewState.intervalFor(it) }
                PlanCard<Event>(listOf(row), selected == interval, Event.SelectInterval(interval))
            }

            val subtitle = if (activeSubscription == null && selectedOffer != null) {
                val price = selectedOffer.price
                val priceText = price.format(true)
                val interval = selectedOffer.interval
                val periodName = interval.displayName.lowercase()
                val discount = selectedOffer.discount?.takeIf { it.discountMonths != null && it.discountAmount != null }
                if (discount != null) {
                    val months = discount.discountMonths!!
                    val discountedPrice = discount.discountAmount!!
                    when (interval) {
                        // For MONTH, the reduced text shows the price minus the discount amount
                        // over the discounted months when the discount amount is below the price;
                        // otherwise the free text is used. YEAR always uses the reduced text over
                        // one year, and other intervals get an empty subtitle.
                        Interval.MONTH -> if (discountedPrice.toDouble() < price.toDouble()) {
                            Strings.user.profile.subscription.detail.charge.subscriptionChargeDiscountedReduced(
                                price.minus(discountedPrice).format(true),
                                Interval.MONTH.quantifiedName(months),
                                priceText,
                                periodName
                            )
                        } else {
                            val period = Interval.MONTH.quantifiedName(months)
                            appContext?.getString(
                                R.string.l_user_profile_subscription_detail_charge_discountedFree,
                                priceText,
                                periodName,
                                period
                            ) ?: ""
                        }
                        Interval.YEAR -> Strings.user.profile.subscription.detail.charge.subscriptionChargeDiscountedReduced(
                            price.minus(discountedPrice).format(true),
                            Interval.YEAR.quantifiedName(1),
                            priceText,
                            periodName
                        )
                        else -> ""
                    }
                } else {
                    null
                }
            } else {
                null
            }

            val footer = if (activeSubscription == null) {
                val trial = user.data?.trial
                if (trial == null || !trial.isAvailable) {
                    null
                } else {
                    val endsAt = trial.endsAt
                    if (endsAt != null) {
                        val endDate = endsAt.toLocalDateTime(localTimeZone()).date
                        if (trial.days != 1) {
                            val days = trial.days?.toString() ?: ""
                            appContext?.getString(
                                R.string.l_user_profile_subscription_detail_subscribeWithFreeTrial_knownEndDate,
                                days,
                                formatDate(endDate),
                                formatDate(endDate)
                            ) ?: ""
                        } else {
                            appContext?.getString(
                                R.string.l_user_profile_subscription_detail_subscribeWithFreeTrial_singularKnownEndDate,
                                formatDate(endDate),
                                formatDate(endDate)
                            ) ?: ""
                        }
                    } else {
                        val days = trial.days?.toString() ?: ""
                        val today = Clock.System.now().toLocalDateTime(localTimeZone()).date
                        val endDate = today.plus(DatePeriod(days = trial.days ?: 0))
                        appContext?.getString(
                            R.string.l_user_profile_subscription_detail_subscribeWithFreeTrial_unkownEndDate,
                            days,
                            formatDate(endDate)
                        ) ?: ""
                    }
                }
            } else if (futureSubscription == null || activeSubscription.interval != viewState.intervalFor(activeSubscription)) {
                if (activeSubscription.status != Subscription.Status.TRIALING) {
                    val billingDate = formatDate(activeSubscription.periodEnd.toLocalDateTime(localTimeZone()).date)
                    appContext?.getString(R.string.l_user_profile_subscription_detail_updateAfterBilling, billingDate) ?: ""
                } else {
                    null
                }
            } else {
                appContext?.getString(R.string.l_user_profile_subscription_detail_updateCancelFutureSubscription) ?: ""
            }

            val plans = "plans" to PlanGroup<Event>(
                heading = plansTitle,
                pager = subtitle,
                cards = items,
                peekHint = if (viewState.isCurrentIntervalSelected(activeSubscription)) null else footer
            )
            val offerAlert = selectedOffer?.promotion?.let { HeaderProperties3(null, it, BadgeTone.SUCCESS) }
            Output.Content(listOfNotNull(current, plans), offerAlert)
        })

        // Four payment states are handled. Error shows a retry card, Success shows the method
        // label, None shows an empty section that can be changed, and Cleared, the initial State
        // value, shows a loading section with no click event.
        val paymentContext = viewState.paymentContext
        val paymentTitle = Strings.user.profile.subscription.detail.subscriptionPaymentMethod
        val payment: Loadable<PreviewProperties<Event>, Event> = when (paymentContext) {
            is Feedback.Error -> {
                val errorTitle = appContext?.getString(R.string.l_errors_dialog_title) ?: ""
                val retryText = appContext?.getString(R.string.l_general_retry) ?: ""
                val retryButton = ButtonProperties<Event>(retryText, onClick = Event.RetryPaymentMethod)
                val dialog = CardProperties(null, errorTitle, paymentContext.message, retryButton)
                Loadable(Loadable.Result.Error(dialog), false)
            }
            is Feedback.Success -> {
                val section = PreviewProperties<Event>(paymentTitle, paymentContext.label, Event.ChangePaymentMethod)
                Loadable(Loadable.Result.Data(section), false)
            }
            Feedback.None -> {
                val section = PreviewProperties<Event>(paymentTitle, null, Event.ChangePaymentMethod)
                Loadable(Loadable.Result.Data(section), false)
            }
            // Cleared: the payment context is being loaded
            else -> {
                val section = PreviewProperties<Event>(paymentTitle, null, null)
                Loadable(Loadable.Result.Data(section), true)
            }
        }

        // Buttons exist only once offers have data, and they are dropped again until the
        // subscription result is a Success. Each action button also needs a payment method token
        // from a successful payment context to pass its enabling flag.
        val buttons = if (offers.data != null) {
            val hasPaymentToken = (paymentContext as? Feedback.Success)?.paymentMethod != null
            val loadingState = viewState.loadingState
            // Without a subscription, Subscribe needs a chosen interval, and its event carries
            // that interval. Renew applies when a cancellation is scheduled and the effective
            // interval is selected. Update is offered otherwise, but only for a different
            // interval.
            val primary = if (activeSubscription == null) {
                val text = appContext?.getString(R.string.l_user_profile_subscription_detail_charge_button) ?: ""
                val interval = viewState.selectedInterval
                ButtonProperties<Event>(
                    text,
                    null,
                    loadingState.isLoading,
                    interval != null && hasPaymentToken,
                    interval?.let { Event.Subscribe(it) }
                )
            } else if (activeSubscription.cancelAt != null && viewState.isCurrentIntervalSelected(activeSubscription)) {
                val text = appContext?.getString(R.string.l_user_profile_subscription_detail_renewSubscription) ?: ""
                ButtonProperties<Event>(
                    text,
                    null,
                    loadingState.isLoading,
                    hasPaymentToken,
                    Event.Reactivate(viewState.intervalFor(activeSubscription))
                )
            } else {
                val text = appContext?.getString(R.string.l_user_profile_subscription_detail_updateSubscription) ?: ""
                ButtonProperties<Event>(
                    text,
                    null,
                    loadingState.isLoading,
                    !viewState.isCurrentIntervalSelected(activeSubscription) && hasPaymentToken,
                    Event.UpdateSubscription(viewState.intervalFor(activeSubscription))
                )
            }
            // Cancel is offered only when no cancellation is already scheduled, and its flag is
            // always true.
            val secondary = if (activeSubscription != null && activeSubscription.cancelAt == null) {
                val text = appContext?.getString(R.string.l_user_profile_subscription_detail_cancelSubscription) ?: ""
                val cancelButton = ButtonProperties<Event>(text, null, loadingState.isLoading, true, Event.CancelSubscription)
                ButtonProperties2.Button(cancelButton, BadgeTone.ALERT)
            } else {
                null
            }
            ButtonProperties2(ButtonProperties2.Button(primary), secondary)
                .takeIf { subscription is AsyncResult.Success }
        } else {
            null
        }

        Output(topBar, header, rules, alert, content, payment, buttons)
    }

    /**
     * Exposes the combined Output, collected in the screen's scope.
     */
    override val state: ScopedFlow<Output> = ScopedFlow(scope, _output)

    /**
     * Returns a dialog, toast or emitted action for the UI, or null when the event only changes
     * internal state or starts background work.
     */
    override suspend fun handleEventWithValue(event: Event, value: Any?): Reducer.Result<ScreenAction, Event>? {
        val inputData = value
        return when (event) {
            Event.CancelSubscription -> {
                // Without subscription data the event is ignored. The body mentioning the period
                // end is included only for ACTIVE subscriptions, so a trialing one gets the title
                // and buttons alone.
                val subscription = _subscription.first()?.data ?: return null
                val title = appContext?.getString(R.string.l_user_profile_subscription_detail_cancelConfirmation_title) ?: ""
                val endDate = formatDate(subscription.periodEnd.toLocalDateTime(localTimeZone()).date)
                val body = (appContext?.getString(R.string.l_user_profile_subscription_detail_cancelConfirmation_body, endDate) ?: "")
                    .takeIf { subscription.status == Subscription.Status.ACTIVE }
                val confirmText = appContext?.getString(R.string.l_user_profile_subscription_detail_cancelConfirmation_buttons_confirm) ?: ""
                val buttons = listOf(AlertProperties.Button<Event>(confirmText, Event.ConfirmCancellation, 0))
                val closeText = appContext?.getString(R.string.l_user_profile_subscription_detail_cancelConfirmation_buttons_close) ?: ""
                Reducer.Result.Dialog(AlertProperties(title, body, buttons, closeText))
            }
            Event.ConfirmCancellation -> {
                // Launched in scope so the handler returns at once. Progress and failure reach the
                // UI through loadingState, and the new subscription through updatedSubscription.
                scope.launch {
                    val current = _subscription.first()?.data ?: return@launch
                    viewState.value = viewState.value.copy(loadingState = LoadingState.Loading)
                    val result = repository.customerCache.cancel(current.id)
                    if (result is SuccessResult) {
                        updatedSubscription.value = result.data
                    }
                    viewState.value = viewState.value.copy(loadingState = ResultFactory.from(result).toLoadingState())
                }
                null
            }
            is Event.Reactivate -> {
                // Suspends until the repository answers. A failure returns no toast, and its
                // message then shows in the alert header through loadingState.
                val subscription = reactivate() ?: return null
                val title = appContext?.getString(R.string.l_user_profile_subscription_detail_toast_titleReactivated) ?: ""
                val body = Strings.user.profile.subscription.detail.toast.subscriptionDetailToastMessage(subscription.interval.displayName)
                Reducer.Result.Toast(ToastProperties(title, body, token = ToastToken.SUCCESS))
            }
            is Event.SelectInterval -> {
                // Only the selection changes; the highlighted card, the subtitle, the footer and
                // the enabled buttons all follow from it in _output.
                viewState.update { it.copy(selectedInterval = event.interval) }
                null
            }
            is Event.Subscribe -> {
                val subscription = subscribe(event.interval) ?: return null
                val title = appContext?.getString(R.string.l_user_profile_subscription_detail_toast_title) ?: ""
                val body = Strings.user.profile.subscription.detail.toast.subscriptionDetailToastMessage(subscription.interval.displayName)
                Reducer.Result.Toast(ToastProperties(title, body, token = ToastToken.SUCCESS))
            }
            is Event.UpdateSubscription -> {
                // An update goes through the same subscribe call with the new interval; only the
                // toast title differs from a first subscription.
                val subscription = subscribe(event.interval) ?: return null
                val title = appContext?.getString(R.string.l_user_profile_subscription_detail_toast_titleUpdated) ?: ""
                val body = Strings.user.profile.subscription.detail.toast.subscriptionDetailToastMessage(subscription.interval.displayName)
                Reducer.Result.Toast(ToastProperties(title, body, token = ToastToken.SUCCESS))
            }
            Event.Close -> Reducer.Result.Emit(ScreenAction.Close)
            Event.ChangePaymentMethod -> Reducer.Result.Emit(ScreenAction.OpenPaymentMethod)
            Event.Reload -> {
                // Reload is the retry event attached to the plans content when loading fails.
                refresh()
                null
            }
            Event.RetryPaymentMethod -> Reducer.Result.Emit(ScreenAction.RetryPaymentMethod)
            Event.PaymentContextChanged -> {
                // inputData must be a Feedback for this event, or the cast throws a
                // ClassCastException.
                val paymentContext = inputData as Feedback
                // Storing the feedback redraws the payment section and the enabling of the action
                // buttons. A successful token is then sent for an existing subscription in the
                // background, without touching loadingState.
                viewState.update { it.copy(paymentContext = paymentContext) }
                if (paymentContext is Feedback.Success) {
                    val token = paymentContext.paymentMethod
                    if (token != null) {
                        scope.launch {
                            val current = _subscription.first()?.data ?: return@launch
                            val result = repository.customerCache.updatePaymentMethod(current.id, token)
                            if (result is SuccessResult) {
                                updatedSubscription.value = result.data
                            }
                        }
                    }
                }
                null
            }
            Event.ReadRules -> Reducer.Result.Emit(ScreenAction.OpenRules)
            else -> null
        }
    }

    /**
     * Sets Loading, calls reactivate, and stores the result. A success replaces the shown
     * subscription, and either outcome becomes the new loadingState.
     */
    suspend fun reactivate(): Subscription? {
        val subscription = _subscription.first()?.data ?: return null
        viewState.value = viewState.value.copy(loadingState = LoadingState.Loading)
        val result = repository.customerCache.reactivate(subscription.id)
        if (result is SuccessResult) {
            updatedSubscription.value = result.data
        }
        viewState.value = viewState.value.copy(loadingState = ResultFactory.from(result).toLoadingState())
        return (result as? SuccessResult)?.data
    }

    /**
     * Returns null without any call when there is no payment token, or no offer for the interval.
     * It also returns null when the first non-null offers result is still loading or failed, since
     * its data is then null.
     */
    suspend fun subscribe(interval: Interval): Subscription? {
        val token = (viewState.value.paymentContext as? Feedback.Success)?.paymentMethod ?: return null
        val offers = _offers.filterNotNull().first().data ?: return null
        val offer = offers.firstOrNull { it.interval == interval } ?: return null
        viewState.value = viewState.value.copy(loadingState = LoadingState.Loading)
        val result = repository.customerCache.subscribe(offer, token)
        if (result is SuccessResult) {
            updatedSubscription.value = result.data
        }
        viewState.value = viewState.value.copy(loadingState = ResultFactory.from(result).toLoadingState())
        return (result as? SuccessResult)?.data
    }

    /**
     * Holds what the user has done on this screen: the state of the last mutation, the chosen
     * interval, and the latest payment feedback.
     */
    data class State(
        val loadingState: LoadingState = LoadingState.Idle,
        val selectedInterval: Interval? = null,
        val paymentContext: Feedback = Feedback.Cleared
    ) {
        /**
         * Compares the effective selection with the plan that will be billed next. Example: active
         * MONTH, future YEAR, nothing chosen gives YEAR == YEAR, so true. With no subscription
         * this is true until an interval is chosen, because both sides are null.
         */
        fun isCurrentIntervalSelected(subscription: Subscription?): Boolean {
            val selected = selectedInterval ?: subscription?.let { intervalFor(it) }
            val current = subscription?.futureSubscription?.interval ?: subscription?.interval
            return selected == current
        }

        /**
         * An explicit choice wins, then a scheduled future interval, then the active interval.
         */
        fun intervalFor(subscription: Subscription): Interval =
            selectedInterval ?: subscription.futureSubscription?.interval ?: subscription.interval
    }

    /** The offers and the subscription together: an error of either, loading until both have data. */
    private fun plansResult(
        offers: AsyncResult<List<Offer>, ServerError>,
        subscription: AsyncResult<Subscription?, ServerError>
    ): AsyncResult<Pair<Subscription?, List<Offer>>, ServerError> = when {
        // The offers error is checked first, so it is the one reported when both inputs failed.
        offers is AsyncResult.Error -> AsyncResult.Error(offers.error)
        subscription is AsyncResult.Error -> AsyncResult.Error(subscription.error)
        offers is AsyncResult.Success && subscription is AsyncResult.Success -> AsyncResult.Success(subscription.data to offers.data)
        else -> AsyncResult.LoadingResult()
    }

    /**
     * Wraps a raw API response so it fits the same result type as the cached flows.
     */
    private fun <T> ApiResponse<T, ServerError>.toAsyncResult(): AsyncResult<T, ServerError> = when (this) {
        is SuccessResult -> AsyncResult.Success(data)
        is ErrorResult -> AsyncResult.Error(toServerError())
    }
}
