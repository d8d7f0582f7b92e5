package account.deletion

import app.buttonstyle.ButtonBarProperties
import app.buttonstyle.ButtonProperties
import app.buttonstyle.LinkProperties
import app.cache.CommonStateFlow
import app.cache.commonStateFlow
import app.cache.toStateFlow
import app.domain.Interval
import app.domain.Subscription
import app.domain.SuccessResult
import app.domain.User
import app.format.formatDate
import app.format.formatPrice
import app.loading.Loadable
import app.loading.LoadingState
import app.loading.flatMap
import app.loading.toLoadable
import app.localization.Labels
import app.localization.appContext
import app.localization.discounted
import app.localization.displayName
import app.localization.formatCount
import app.localization.message
import app.localization.paymentMethodTitle
import app.localization.periodName
import app.model.AppDataStore
import app.plans.PaymentMethodProperties
import app.plans.PlanItemProperties
import app.plans.PlanSectionProperties
import app.plans.plansPlaceholder
import app.textfield.AlertBannerProperties
import app.textfield.ErrorDialogProperties
import app.textfield.TextContent
import app.textfield.TopBarProperties
import app.ui.component.AlertProperties
import app.ui.component.ToastProperties
import app.ui.component.ToastType
import app.viewmodel.EventResult
import app.viewstate.ContentState
import app.viewstate.contentState
import com.renmedex.R
import domain.DecimalAmount
import domain.Price
import errors.ServerError
import kotlin.math.roundToLong
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.plus
import kotlinx.datetime.toLocalDateTime
import temporal.localTimeZone
import ui.roundedrect.BadgeTone

class SubscriptionViewModelImpl(
    private val repository: AppDataStore
) : SubscriptionViewModel() {

    private val state = MutableStateFlow(State())

    private val _offers = reloadable(repository.offerRepository::offers)
        .toStateFlow(scope, SharingStarted.WhileSubscribed())

    private val updatedSubscription = MutableStateFlow<Subscription?>(null)

    /**
     * The fetch is shared with SharingStarted.Lazily, so once started it stays active for the
     * scope's lifetime rather than stopping when the screen stops collecting.
     */
    private val _fetchedSubscription = reloadable {
        flow {
            emit(Loadable.Loading(null, null))
            val loadable = repository.subscriptionRepository.subscription().toLoadable()
            // A failure with this status code is treated as having no subscription
            emit(
                if (loadable is Loadable.Failure && loadable.error.code == ik.v_2.j.a) {
                    Loadable.Success(null)
                } else {
                    // Any other result, success or failure, passes through unchanged.
                    loadable.map { it }
                }
            )
        }
    }.toStateFlow(scope, SharingStarted.Lazily)

    /**
     * A successful cancel, reactivate, subscribe or payment-method update stores its result in
     * updatedSubscription, which then overrides every later fetched value, including one from a
     * reload.
     */
    private val _subscription = combine(updatedSubscription, _fetchedSubscription) { updated, fetched ->
        if (updated != null) Loadable.Success(updated) else fetched
    }

    private val _user: Flow<Loadable<User, ServerError>> = reloadable { forceUpdate ->
        repository.userRepository.user(forceUpdate)
    }

    private val _output = combine(_offers, _subscription, _user, state) { offers, subscription, user, viewState ->
        // Ended and canceled subscriptions are shown as if there were none
        val activeSubscription = subscription.dataOrNull()?.takeIf {
            it.status != Subscription.Status.ENDED && it.status != Subscription.Status.CANCELED
        }
        val futureSubscription = activeSubscription?.future
        val title = appContext?.getString(R.string.l_user_profile_subscription_detail_title) ?: ""
        val topBar = TopBarProperties(title)
        val header = appContext?.getString(R.string.l_user_profile_subscription_detail_header, "50%") ?: ""
        val rulesText = appContext?.getString(R.string.l_user_profile_subscription_readRules) ?: ""
        val rules = LinkProperties(Event.ReadRules, rulesText)
        val errorMessage = viewState.loadingState.errorMessage
        // A loading error from the last action takes precedence over any status banner.
        val alert = if (errorMessage != null) {
            AlertBannerProperties(null, errorMessage, BadgeTone.DANGER)
        } else if (activeSubscription != null) {
            // Statuses are told apart by their position in Subscription.Status
            when (activeSubscription.status.ordinal) {
                0, 1 -> null
                2 -> {
                    val failedTitle = appContext?.getString(R.string.l_user_profile_subscription_activeFailedPaymentTitle) ?: ""
                    val failedSubtitle = appContext?.getString(R.string.l_user_profile_subscription_activeFailedPaymentSubtitle) ?: ""
                    AlertBannerProperties(failedTitle, failedSubtitle, BadgeTone.DANGER)
                }
                3 -> {
                    val unpaidTitle = appContext?.getString(R.string.l_user_profile_subscription_activeUnpaidTitle) ?: ""
                    val unpaidSubtitle = appContext?.getString(R.string.l_user_profile_subscription_activeUnpaidSubtitle) ?: ""
                    AlertBannerProperties(unpaidTitle, unpaidSubtitle, BadgeTone.DANGER)
                }
                else -> {
                    val unknownSubtitle = appContext?.getString(R.string.l_user_profile_subscription_unknownSubscriptionStatusSubtitle) ?: ""
                    AlertBannerProperties(null, unknownSubtitle, BadgeTone.DANGER)
                }
            }
        } else {
            null
        }

        // The plans section needs both offers and subscription data, and shows the placeholder
        // until both are loaded.
        val content = contentState(
            offers.flatMap { offerList -> subscription.map { it to offerList } },
            Output.Plans(listOf("plans" to plansPlaceholder()), null),
            Event.Reload,
            false
        ) { data ->
            val offerList = data.second
            val selectedInterval = viewState.selectedInterval
            val selectedOffer = if (selectedInterval != null) {
                offers.dataOrNull()?.firstOrNull { it.interval == selectedInterval }
            } else {
                null
            }

            val current = if (activeSubscription != null) {
                val nextPayment = activeSubscription.nextPayment
                val nextPaymentPrice = nextPayment?.price
                val nextPaymentDate = nextPayment?.date
                val nextPaymentBadge = if (nextPaymentPrice != null && nextPaymentDate != null) {
                    val date = formatDate(nextPaymentDate.toLocalDateTime(localTimeZone()).date)
                    val price = formatPrice(nextPaymentPrice, true)
                    val text = appContext?.getString(R.string.l_user_profile_subscription_detail_nextPayment, date, price) ?: ""
                    PlanItemProperties.Badge.Text(text)
                } else {
                    null
                }
                val currentTitle = appContext?.getString(R.string.l_user_profile_subscription_detail_currentPlan) ?: ""
                val intervalName = activeSubscription.interval.displayName().uppercase()
                val price = formatPrice(activeSubscription.price, true)
                val future = activeSubscription.future
                val cancelAt = activeSubscription.cancelAt
                // The cancellation badge takes precedence. The next-payment badge appears on the
                // current row only when there is no future subscription; otherwise it moves to the
                // future row below.
                val badge = if (cancelAt != null) {
                    val date = formatDate(cancelAt.toLocalDateTime(localTimeZone()).date)
                    val text = appContext?.getString(R.string.l_user_profile_subscription_detail_cancelsAt, date) ?: ""
                    PlanItemProperties.Badge.Tag(TextContent(text), BadgeTone.DANGER)
                } else if (nextPaymentBadge != null && future == null) {
                    nextPaymentBadge
                } else {
                    null
                }
                val currentRows = listOf(PlanItemProperties.Row.Price(intervalName, price, badge))
                val startsAt = future?.startsAt
                // Future rows come before the current row in the section, and they appear only
                // when both a future subscription and its start time are present.
                val futureRows = if (future != null && startsAt != null) {
                    val startDate = formatDate(startsAt.toLocalDateTime(localTimeZone()).date)
                    val startingText = appContext?.getString(R.string.l_user_profile_subscription_detail_starting, startDate) ?: ""
                    val futureInterval = future.interval
                    val futurePrice = future.price
                    listOf(
                        PlanItemProperties.Row.Text(startingText),
                        PlanItemProperties.Row.Price(
                            futureInterval?.displayName()?.uppercase() ?: "",
                            futurePrice?.let { formatPrice(it, true) },
                            nextPaymentBadge
                        )
                    )
                } else {
                    emptyList()
                }
                "current" to PlanSectionProperties(
                    currentTitle,
                    null,
                    listOf(PlanItemProperties(futureRows + currentRows)),
                    null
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
                val futureInterval = activeSubscription?.future?.interval
                val interval = offer.interval
                // A plan counts as current when it matches the future subscription's interval. The
                // active interval is used only when no future subscription exists, so a scheduled
                // change moves the "keep current plan" row to the new interval.
                val isCurrentPlan = futureInterval == interval ||
                    (activeSubscription?.future == null && interval == activeSubscription?.interval)
                val row = if (isCurrentPlan) {
                    val keepText = appContext?.getString(R.string.l_user_profile_subscription_detail_keepCurrentPlan) ?: ""
                    PlanItemProperties.Row.Price(keepText.uppercase())
                } else {
                    val planTitle = interval.displayName().uppercase()
                    val price = offer.price
                    val priceText = formatPrice(price, true)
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
                        // Rescales the other plan's price to this plan's interval. With a monthly
                        // offer of 10.00 (amount 1000, 2 decimals) and a yearly one of 100.00, the
                        // yearly row sees the monthly price as 12000, which is 120.00, and the
                        // monthly row sees the yearly price as 10000 / 12 = 833.33, rounded to
                        // 833. Any interval other than MONTH or YEAR gets factor 0.0, and so a
                        // price of zero.
                        Price(otherPrice.decimals, (otherPrice.amount * factor).roundToLong(), otherPrice.currency)
                    }
                    // The savings are the dearest converted price minus this plan's price, kept
                    // only when above zero. In the example the yearly row saves 20.00, and the
                    // monthly row gets no badge because 8.33 - 10.00 is negative.
                    val savings = comparablePrices.maxOrNull()?.minus(price)
                        ?.takeIf { DecimalAmount(it.amount, it.decimals) > DecimalAmount.ZERO }
                    val badge = savings?.let {
                        val savingsText = formatPrice(it, true)
                        val periodName = interval.periodName().lowercase()
                        val text = appContext?.getString(R.string.l_user_profile_subscription_detail_save, savingsText, periodName) ?: ""
                        PlanItemProperties.Badge.Tag(TextContent(text), BadgeTone.SUCCESS)
                    }
                    PlanItemProperties.Row.Price(planTitle, priceText, badge)
                }
                // With nothing chosen by the user, the highlighted plan falls back to the future
                // interval, then to the active one.
                val selected = viewState.selectedInterval ?: activeSubscription?.let { viewState.intervalFor(it) }
                PlanItemProperties(listOf(row), selected == interval, Event.SelectInterval(interval))
            }

            val subtitle = if (activeSubscription == null && selectedOffer != null) {
                val price = selectedOffer.price
                val priceText = formatPrice(price, true)
                val interval = selectedOffer.interval
                val periodName = interval.periodName().lowercase()
                val discount = selectedOffer.discount?.takeIf { it.months != null && it.price != null }
                if (discount != null) {
                    // The takeIf above keeps a discount only when both months and price are
                    // non-null, so these two values are present here.
                    val months = discount.months!!
                    val discountedPrice = discount.price!!
                    when (interval) {
                        // A discounted price below the full price shows the amount saved for the
                        // given number of months. Otherwise the free-period text is used.
                        Interval.MONTH -> if (discountedPrice.toDouble() < price.toDouble()) {
                            Labels.user.profile.subscription.detail.charge.discounted(
                                formatPrice(price.minus(discountedPrice), true),
                                Interval.MONTH.formatCount(months),
                                priceText,
                                periodName
                            )
                        } else {
                            val period = Interval.MONTH.formatCount(months)
                            appContext?.getString(
                                R.string.l_user_profile_subscription_detail_charge_discountedFree,
                                priceText,
                                periodName,
                                period
                            ) ?: ""
                        }
                        // Yearly discounts are always described as lasting one year, whatever the
                        // discount's months value.
                        Interval.YEAR -> Labels.user.profile.subscription.detail.charge.discounted(
                            formatPrice(price.minus(discountedPrice), true),
                            Interval.YEAR.formatCount(1),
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
                val trial = user.dataOrNull()?.trial
                if (trial == null || !trial.isAvailable) {
                    null
                } else {
                    val endsAt = trial.endsAt
                    if (endsAt != null) {
                        val endDate = endsAt.toLocalDateTime(localTimeZone()).date
                        // A null days count also takes this plural branch, with an empty string in
                        // place of the number.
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
                        val endDate = today.plus(DatePeriod())
                        appContext?.getString(
                            R.string.l_user_profile_subscription_detail_subscribeWithFreeTrial_unkownEndDate,
                            days,
                            formatDate(endDate)
                        ) ?: ""
                    }
                }
            } else if (futureSubscription == null || activeSubscription.interval != viewState.intervalFor(activeSubscription)) {
                if (activeSubscription.status != Subscription.Status.TRIALING) {
                    val billingDate = formatDate(activeSubscription.currentPeriodEnd.toLocalDateTime(localTimeZone()).date)
                    appContext?.getString(R.string.l_user_profile_subscription_detail_updateAfterBilling, billingDate) ?: ""
                } else {
                    null
                }
            } else {
                appContext?.getString(R.string.l_user_profile_subscription_detail_updateCancelFutureSubscription) ?: ""
            }

            val plans = "plans" to PlanSectionProperties(
                plansTitle,
                subtitle,
                items,
                if (viewState.isCurrentIntervalSelected(activeSubscription)) null else footer
            )
            val offerAlert = selectedOffer?.message?.let { AlertBannerProperties(null, it, BadgeTone.SUCCESS) }
            Output.Plans(listOfNotNull(current, plans), offerAlert)
        }

        val paymentContext = viewState.paymentContext
        val payment = when (paymentContext) {
            is PaymentContext.Failed -> {
                val errorTitle = appContext?.getString(R.string.l_errors_dialog_title) ?: ""
                val retryText = appContext?.getString(R.string.l_general_retry) ?: ""
                val retryButton = ButtonProperties(retryText, event = Event.RetryPaymentMethod)
                val dialog = ErrorDialogProperties(null, errorTitle, paymentContext.errorMessage, retryButton)
                ContentState(ContentState.Value.Dialog(dialog), false)
            }
            PaymentContext.Missing -> {
                val paymentTitle = Labels.user.profile.subscription.detail.paymentMethodTitle()
                val section = PaymentMethodProperties(paymentTitle, null, Event.ChangePaymentMethod)
                ContentState(ContentState.Value.Content(section), false)
            }
            PaymentContext.Loading -> {
                val paymentTitle = Labels.user.profile.subscription.detail.paymentMethodTitle()
                val section = PaymentMethodProperties(paymentTitle, null, null)
                ContentState(ContentState.Value.Content(section), true)
            }
            is PaymentContext.Ready -> {
                val paymentTitle = Labels.user.profile.subscription.detail.paymentMethodTitle()
                val section = PaymentMethodProperties(paymentTitle, paymentContext.description, Event.ChangePaymentMethod)
                ContentState(ContentState.Value.Content(section), false)
            }
        }

        // Buttons appear only once offers have loaded and the subscription is a Success, so they
        // stay hidden while loading and after a failed fetch.
        val buttons = if (offers.dataOrNull() != null) {
            // Every primary action requires a ready payment context with a token.
            val hasPaymentToken = (paymentContext as? PaymentContext.Ready)?.token != null
            val loadingState = viewState.loadingState
            val primary = if (activeSubscription == null) {
                val text = appContext?.getString(R.string.l_user_profile_subscription_detail_charge_button) ?: ""
                val interval = viewState.selectedInterval
                ButtonProperties(
                    text,
                    null,
                    loadingState.isLoading,
                    interval != null && hasPaymentToken,
                    interval?.let { Event.Subscribe(it) }
                )
            } else if (activeSubscription.cancelAt != null && viewState.isCurrentIntervalSelected(activeSubscription)) {
                val text = appContext?.getString(R.string.l_user_profile_subscription_detail_renewSubscription) ?: ""
                ButtonProperties(
                    text,
                    null,
                    loadingState.isLoading,
                    hasPaymentToken,
                    Event.Reactivate(viewState.intervalFor(activeSubscription))
                )
            } else {
                val text = appContext?.getString(R.string.l_user_profile_subscription_detail_updateSubscription) ?: ""
                ButtonProperties(
                    text,
                    null,
                    loadingState.isLoading,
                    !viewState.isCurrentIntervalSelected(activeSubscription) && hasPaymentToken,
                    Event.UpdateSubscription(viewState.intervalFor(activeSubscription))
                )
            }
            // Cancel is offered only for an active subscription that has no cancellation scheduled
            // yet.
            val secondary = if (activeSubscription != null && activeSubscription.cancelAt == null) {
                val text = appContext?.getString(R.string.l_user_profile_subscription_detail_cancelSubscription) ?: ""
                val cancelButton = ButtonProperties(text, null, loadingState.isLoading, false, Event.CancelSubscription)
                ButtonBarProperties.Item(cancelButton, BadgeTone.DANGER)
            } else {
                null
            }
            ButtonBarProperties(ButtonBarProperties.Item(primary), secondary)
                .takeIf { subscription is Loadable.Success }
        } else {
            null
        }

        Output(topBar, header, rules, alert, content, payment, buttons)
    }

    override val output: CommonStateFlow<Output> = commonStateFlow(scope, _output)

    override suspend fun handleEvent(event: Event, inputData: Any?): EventResult<Effect, Event>? {
        return when (event) {
            Event.CancelSubscription -> {
                val subscription = _subscription.first()?.dataOrNull() ?: return null
                val title = appContext?.getString(R.string.l_user_profile_subscription_detail_cancelConfirmation_title) ?: ""
                val endDate = formatDate(subscription.currentPeriodEnd.toLocalDateTime(localTimeZone()).date)
                val body = (appContext?.getString(R.string.l_user_profile_subscription_detail_cancelConfirmation_body, endDate) ?: "")
                    .takeIf { subscription.status == Subscription.Status.ACTIVE }
                val confirmText = appContext?.getString(R.string.l_user_profile_subscription_detail_cancelConfirmation_buttons_confirm) ?: ""
                val buttons = listOf(AlertProperties.Button(confirmText, event = Event.ConfirmCancellation))
                val closeText = appContext?.getString(R.string.l_user_profile_subscription_detail_cancelConfirmation_buttons_close) ?: ""
                EventResult.Dialog(AlertProperties(title, body, buttons, closeText))
            }
            Event.ConfirmCancellation -> {
                // The cancellation runs in the view model scope and the event returns at once, so
                // progress and errors reach the screen only through state.loadingState.
                scope.launch {
                    val current = _subscription.first()?.dataOrNull() ?: return@launch
                    // Loading is set only after a current subscription is found, so a missing
                    // subscription leaves the state untouched.
                    state.value = state.value.copy(loadingState = LoadingState.Loading)
                    val result = repository.subscriptionRepository.cancel(current.id)
                    if (result is SuccessResult) {
                        updatedSubscription.value = result.value
                    }
                    state.value = state.value.copy(loadingState = result.toLoadable().loadingState)
                }
                null
            }
            is Event.Reactivate -> {
                val subscription = reactivate() ?: return null
                val title = appContext?.getString(R.string.l_user_profile_subscription_detail_toast_titleReactivated) ?: ""
                val body = Labels.user.profile.subscription.detail.toast.message(subscription.interval.displayName())
                EventResult.Toast(ToastProperties(title, body, type = ToastType.SUCCESS))
            }
            is Event.SelectInterval -> {
                state.update { it.copy(selectedInterval = event.interval) }
                null
            }
            is Event.Subscribe -> {
                val subscription = subscribe(event.interval) ?: return null
                val title = appContext?.getString(R.string.l_user_profile_subscription_detail_toast_title) ?: ""
                val body = Labels.user.profile.subscription.detail.toast.message(subscription.interval.displayName())
                EventResult.Toast(ToastProperties(title, body, type = ToastType.SUCCESS))
            }
            is Event.UpdateSubscription -> {
                val subscription = subscribe(event.interval) ?: return null
                val title = appContext?.getString(R.string.l_user_profile_subscription_detail_toast_titleUpdated) ?: ""
                val body = Labels.user.profile.subscription.detail.toast.message(subscription.interval.displayName())
                EventResult.Toast(ToastProperties(title, body, type = ToastType.SUCCESS))
            }
            Event.Close -> EventResult.Effect(Effect.Close)
            Event.ChangePaymentMethod -> EventResult.Effect(Effect.OpenPaymentMethod)
            Event.Reload -> {
                reload()
                null
            }
            Event.RetryPaymentMethod -> EventResult.Effect(Effect.RetryPaymentMethod)
            Event.PaymentContextChanged -> {
                // inputData must be a PaymentContext for this event, or the cast throws a
                // ClassCastException.
                val paymentContext = inputData as PaymentContext
                state.update { it.copy(paymentContext = paymentContext) }
                if (paymentContext is PaymentContext.Ready) {
                    val token = paymentContext.token
                    if (token != null) {
                        // A ready context with a token is applied to the current subscription
                        // straight away. With no subscription, only the state changes, and the
                        // token is used later by subscribe.
                        scope.launch {
                            val current = _subscription.first()?.dataOrNull() ?: return@launch
                            val result = repository.subscriptionRepository.updatePaymentMethod(current.id, token)
                            // A failed update leaves the displayed subscription unchanged and sets
                            // no error state.
                            if (result is SuccessResult) {
                                updatedSubscription.value = result.value
                            }
                        }
                    }
                }
                null
            }
            Event.ReadRules -> EventResult.Effect(Effect.OpenRules)
        }
    }

    /**
     * Returns the reactivated subscription, or null when there is no subscription or the call
     * fails. On failure the error reaches the screen through loadingState.
     */
    suspend fun reactivate(): Subscription? {
        val subscription = _subscription.first()?.dataOrNull() ?: return null
        state.value = state.value.copy(loadingState = LoadingState.Loading)
        val result = repository.subscriptionRepository.reactivate(subscription.id)
        if (result is SuccessResult) {
            updatedSubscription.value = result.value
        }
        state.value = state.value.copy(loadingState = result.toLoadable().loadingState)
        return (result as? SuccessResult)?.value
    }

    /**
     * Returns null without touching loadingState when there is no token, no loaded offers or no
     * offer for the interval. Otherwise it behaves like reactivate.
     */
    suspend fun subscribe(interval: Interval): Subscription? {
        val token = (state.value.paymentContext as? PaymentContext.Ready)?.token ?: return null
        // Suspends until the offers flow holds a non-null value.
        val offers = _offers.filterNotNull().first().dataOrNull() ?: return null
        val offer = offers.firstOrNull { it.interval == interval } ?: return null
        state.value = state.value.copy(loadingState = LoadingState.Loading)
        val result = repository.subscriptionRepository.subscribe(offer, token)
        if (result is SuccessResult) {
            updatedSubscription.value = result.value
        }
        state.value = state.value.copy(loadingState = result.toLoadable().loadingState)
        return (result as? SuccessResult)?.value
    }

    data class State(
        val loadingState: LoadingState = LoadingState.Idle,
        val selectedInterval: Interval? = null,
        val paymentContext: PaymentContext = PaymentContext.Loading
    ) {
        /**
         * Compares the highlighted interval with the future interval if there is one, else the
         * active interval. With no subscription and nothing selected, both sides are null and this
         * returns true.
         */
        fun isCurrentIntervalSelected(subscription: Subscription?): Boolean {
            val selected = selectedInterval ?: subscription?.let { intervalFor(it) }
            val current = subscription?.future?.interval ?: subscription?.interval
            return selected == current
        }

        /**
         * A user selection wins, then the future subscription's interval, then the active one.
         */
        fun intervalFor(subscription: Subscription): Interval =
            selectedInterval ?: subscription.future?.interval ?: subscription.interval
    }
}
