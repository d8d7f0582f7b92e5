/*
 * Runs a multi-stage restaurant booking wizard and turns its inputs into one rendered screen each
 * time any of them changes. The inputs are the restaurant list, the restaurant's details, the
 * user, a local selection state, a quarter-hour clock and an embedded profile-image view model.
 * handleEventWithValue takes user actions and mostly just updates viewState. The combine then
 * works out the next stage, the buttons, the header, the footer and the sections from that state.
 * Visited stages are kept as a linked back stack in State.previousStage. Bookable times and
 * discounts come from the restaurant's mealtime hours, opening hours, special dates and table
 * availability, all read in the restaurant's time zone.
 */
package app.booking

import kotlinx.datetime.Clock
import app.buttonstyle.ButtonProperties2
import app.buttonstyle.ButtonProperties
import app.buttonstyle.ButtonState
import app.cache.ScopedFlow
import app.domain.DateType
import app.domain.Reservation
import app.domain.Restaurant
import app.domain.Subscription
import app.domain.User
import app.result.AsyncResult
import app.loading.LoadingState
import app.loading.toLoadable
import app.localization.Strings
import app.localization.context as appContext
import app.localization.bookingConfirmComment
import app.localization.bookingConfirmGuests
import app.localization.bookingDateHeader
import app.localization.bookingFinishedHeader
import app.localization.bookingMealtimeDiscount
import app.localization.bookingMealtimeNotAvailable
import app.localization.bookingNextStepsHeader
import app.localization.bookingNextStepsStepsConfirmWithinMinutes
import app.localization.bookingNextStepsStepsEnjoySubtitle
import app.localization.bookingNextStepsStepsEnjoyTitle
import app.localization.bookingNextStepsStepsOpens
import app.localization.bookingNextStepsStepsPlaced
import app.localization.bookingNextStepsStepsReceived
import app.localization.bookingPeopleFooterAllDiscount
import app.localization.bookingPeopleFooterOneRegular
import app.localization.bookingPeopleFooterSomeRegular
import app.localization.bookingTimeHeader
import app.localization.bookingTimeSelectionNotAvailableSubtitle
import app.localization.bookingTimeSelectionNotAvailableTitle
import app.localization.displayName
import app.localization.fullName
import app.localization.generalCancel
import app.localization.subscriptionPaymentMethod
import app.model.AppDataStore
import app.reducer.Effect
import app.reducer.Reducer
import app.richtext.RichTextNode
import app.richtext.formattedText
import app.stepper.Stepper
import app.textfield.ButtonFooterProperties
import app.textfield.DateFilterProperties
import app.textfield.StepListProperties
import app.textfield.TopBarProperties
import app.ui.component.AlertProperties
import app.ui.form.TextFieldProperties
import account.deletion.EditProfileContract
import account.deletion.ProfileImageViewModel
import com.renmedex.R
import email.DateFormatter
import email.DateStyle
import email.TimeStyle
import errors.ServerError
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalTime
import kotlinx.datetime.Instant
import kotlinx.datetime.atTime
import kotlinx.datetime.plus
import kotlinx.datetime.toJavaDayOfWeek
import kotlinx.datetime.toStdlibInstant
import kotlinx.datetime.toLocalDateTime
import kotlinx.datetime.toInstant
import temporal.truncatedTo
import ui.roundedrect.ColorToken
import ui.roundedrect.TextStyleToken
import java.time.DayOfWeek
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.flow.collectLatest

/**
 * preSelectedDayOfWeek and preSelectedMealtime stand in until the user picks a day or a mealtime.
 * today, when given, is the date the slot search starts from instead of the restaurant's current
 * local date.
 */
class BookRestaurantViewModel constructor(
    private val restaurantId: Int,
    private val preSelectedDayOfWeek: DayOfWeek,
    private val preSelectedMealtime: Restaurant.Mealtime,
    private val today: LocalDate?,
    internal val bookingRepository: AppDataStore
) : BookingFlow() {

    /**
     * Emits the whole restaurants list. restaurantFlow below narrows it to the entry whose id
     * equals restaurantId.
     */
    val restaurantDetails: Flow<AsyncResult<List<Restaurant>, ServerError>>
    /**
     * The user result supplies the voucher, subscription status, payment method and avatar that
     * decide which stages the wizard visits.
     */
    val user: Flow<AsyncResult<User, ServerError>>
    /**
     * Holds every choice the user has made. Each handler writes here with update, and the combine
     * re-renders from the new value.
     */
    val viewState: MutableStateFlow<State>
    // The profile-photo step embeds the account's profile-image view model. hasPhoto = true hides
    // its own confirm row: the wizard's Next button uploads (NextWithUploadProfileImage).
    val profileImageViewModel: ProfileImageViewModel
    /**
     * Built from the combine in init. Each emitted Output is a complete screen: top bar, header,
     * sections, footer and buttons.
     */
    override val state: ScopedFlow<BookingFlow.Output>

    init {
        // The lambda receives the refresh flag and passes it on to observeRestaurants.
        restaurantDetails = createRefreshableFlow { bookingRepository.restaurantsModel.observeRestaurants(it) }
        // mapNotNull drops list emissions that are not loaded yet or lack this restaurant, so the
        // combine waits until the restaurant appears. It supplies the name and time zone for the
        // top bar.
        val restaurantFlow = restaurantDetails
            .mapNotNull { result -> result.data?.firstOrNull { it.id == restaurantId } }
            .distinctUntilChanged()
        // The per-restaurant result drives slots, discounts and sections, and its loading state
        // becomes the content's loading state. shareIn in scope lets the combine and any other
        // collector share one upstream subscription, started on first use.
        val details = createRefreshableFlow { bookingRepository.restaurantsModel.restaurantFlow(restaurantId) }
            .shareIn(scope, SharingStarted.Lazily)
        user = createRefreshableFlow { refresh -> bookingRepository.usersModel.user(refresh) }
        viewState = MutableStateFlow(State())
        // Created before the combine because its state is one of the combined inputs and its
        // actions are collected below.
        profileImageViewModel = ProfileImageViewModel(bookingRepository, true)
        // Ticks every SLOT_STEP so that slots that have just passed drop out and the can-continue
        // check is re-evaluated without any user input. The loop only ends when the collector is
        // cancelled.
        val clock = flow {
            while (true) {
                emit(Clock.System.now())
                delay(SLOT_STEP)
            }
        }
        val payment = profileImageViewModel.state
        // Nothing is emitted until every input has emitted at least once. After that, any single
        // change recomputes the whole Output. The inner combine pairs the two restaurant flows so
        // they destructure as one argument.
        val combined = combine(
            combine(restaurantFlow, details) { restaurant, restaurantResult -> restaurant to restaurantResult },
            user,
            viewState,
            clock,
            payment
        ) { (restaurant, restaurantResult), userResult, current, now, paymentOutput ->
            val restaurantValue = restaurantResult.data
            // Truncated to the minute. A start counts as future only if it is strictly later, so
            // at 19:07:30 the threshold is 19:07 and 19:07 itself is not bookable.
            val threshold = now.truncatedTo(DateTimeUnit.MINUTE).toStdlibInstant()
            // Everything date-related is read in the restaurant's zone, not the device's. The
            // restaurant must carry a time zone here.
            val localNow = now.toLocalDateTime(restaurant.timeZone!!)
            val nowDate = localNow.date
            nowDate.plus(41, DateTimeUnit.DAY)
            val mealtime = current.selectedMealtime ?: preSelectedMealtime
            // Without loaded details there is no suggested slot, and day and time fall back to the
            // restaurant-local now.
            val nextSlot = if (restaurantValue != null) {
                nextBookableSlot(
                    restaurantValue,
                    current.selectedTime,
                    mealtime,
                    current.selectedDay?.dayOfWeek?.toJavaDayOfWeek() ?: preSelectedDayOfWeek,
                    today
                )
            } else {
                null
            }
            // Precedence is explicit choice, then suggested slot, then today. For example, with no
            // selection and a next slot of Friday 19:15, the screen shows Friday.
            val day = current.selectedDay ?: nextSlot?.date ?: localNow.date
            val time = current.selectedTime ?: nextSlot?.time ?: localNow.time
            // null means the day and mealtime cannot be booked, 0 means regular price, and a
            // positive value is a discount percent.
            val discount = if (restaurantValue != null) discountFor(restaurantValue, day, mealtime, current) else null
            // Continuing needs a bookable day and a start strictly after the threshold. A selected
            // 19:00 today with a threshold of 19:07 stays disabled. Later stages override this
            // value.
            var canContinue = discount != null &&
                day.atTime(time).toInstant(restaurantValue!!.timeZone!!) > threshold

            // The valid footer restates the chosen mealtime, full date and short time. Otherwise
            // it asks for a valid choice.
            var footer: BookingFlow.Output.Footer? = if (canContinue) {
                val mealtimeText = mealtime.displayName
                val dayText = DateFormatter.formatDate(day, DateStyle.FULL)
                val timeText = DateFormatter.formatTime(time, TimeStyle.SHORT)
                BookingFlow.Output.Footer(
                    appContext?.getString(R.string.l_booking_footer_valid, mealtimeText, dayText, timeText) ?: "",
                    false
                )
            } else {
                BookingFlow.Output.Footer(appContext?.getString(R.string.l_booking_footer_invalid) ?: "", false)
            }
            // Default label of the primary button. Summary and Finished replace it below.
            var nextText = appContext?.getString(R.string.l_general_next) ?: ""

            // A voucher counts only while it has not expired and still has uses left
            val voucher = userResult.data?.voucher
            val hasVoucher = if (voucher != null) {
                val expiresAt = voucher.expiresAt
                val expired = expiresAt != null && expiresAt < Clock.System.now()
                // A voucher with remaining null counts as having no uses left.
                !expired && voucher.remaining?.let { it > 0 } == true
            } else {
                false
            }
            // A regular-price slot, or a usable voucher, needs no subscription offer.
            val regularOrVoucher = discount == 0 || hasVoucher
            val subscriptionStatus = userResult.data?.subscription?.status
            // Only trialing and active subscriptions grant the benefit. Any other status, or no
            // subscription, does not.
            val hasSubscription = subscriptionStatus != null &&
                listOf(Subscription.Status.TRIALING, Subscription.Status.ACTIVE).contains(subscriptionStatus)
            val hasBenefit = hasSubscription || hasVoucher
            // The benefit discounts at most two guests. With five guests, a 20% discount and an
            // active subscription, two guests are discounted and three pay the regular price. A
            // regular slot or no benefit discounts nobody.
            val maxDiscountedGuests = if (discount != 0 && hasBenefit) 2 else 0
            val guests = current.numberOfGuests
            val discountedGuests = minOf(guests, maxDiscountedGuests)
            val regularGuests = guests - discountedGuests

            val stage = current.stage
            // nextStage feeds Next. A null nextStage in Finished makes Next close the flow.
            var nextStage: BookingFlow.Stage? = null
            var nextAction: BookingFlow.Action? = null
            var loading = false
            when (stage) {
                BookingFlow.Stage.Selection -> {
                    // A discounted booking without a benefit first offers the subscription. Next
                    // the user is sent to add a payment method unless one exists or a voucher
                    // covers the booking, then asked for a profile photo likewise.
                    nextStage = if (!regularOrVoucher && !hasBenefit) {
                        BookingFlow.Stage.Subscription
                    } else if (userResult.data?.paymentMethod == null && !hasVoucher) {
                        BookingFlow.Stage.Payment
                    } else if (userResult.data?.avatarUrl == null && !hasVoucher) {
                        BookingFlow.Stage.Profile
                    } else {
                        BookingFlow.Stage.Details
                    }
                }
                // Details always leads to the summary.
                BookingFlow.Stage.Details -> nextStage = BookingFlow.Stage.Summary
                BookingFlow.Stage.Summary -> {
                    // While the booking request runs, the Confirm button shows its loading state.
                    loading = current.bookingLoadingState.isLoading
                    nextText = appContext?.getString(R.string.l_general_confirm) ?: ""
                }
                is BookingFlow.Stage.Finished -> {
                    nextText = appContext?.getString(R.string.l_general_done) ?: ""
                    // Done stays enabled whatever the slot check says, and no footer is shown
                    // after booking.
                    canContinue = true
                    footer = null
                }
                BookingFlow.Stage.Subscription -> {
                    // Routes the same way as Selection, minus the subscription offer already
                    // shown.
                    nextStage = if (userResult.data?.paymentMethod == null && !hasVoucher) {
                        BookingFlow.Stage.Payment
                    } else if (userResult.data?.avatarUrl == null && !hasVoucher) {
                        BookingFlow.Stage.Profile
                    } else {
                        BookingFlow.Stage.Details
                    }
                    // Without a benefit, Next first asks the user to confirm going on without a
                    // subscription. That dialog then dispatches Next to the same stage.
                    nextAction = if (!hasBenefit) {
                        BookingFlow.Action.NextWithoutSubscription(nextStage ?: BookingFlow.Stage.Details)
                    } else {
                        null
                    }
                    // Replaces the date and time footer on this stage.
                    footer = BookingFlow.Output.Footer(
                        appContext?.getString(R.string.l_booking_subscription_footer) ?: "",
                        true
                    )
                }
                BookingFlow.Stage.Payment -> {
                    nextStage = if (userResult.data?.avatarUrl == null && !hasVoucher) {
                        BookingFlow.Stage.Profile
                    } else {
                        BookingFlow.Stage.Details
                    }
                    // A stored payment method allows continuing; the card form moves on itself
                    // once it has attached a card (Pay).
                    canContinue = userResult.data?.paymentMethod != null
                }
                BookingFlow.Stage.Profile -> {
                    // Next uploads the picked photo instead of advancing directly. The advance
                    // happens later, when the embedded view model reports DISMISS.
                    nextAction = BookingFlow.Action.NextWithUploadProfileImage(BookingFlow.Stage.Details)
                    // Either a stored profile photo or a freshly picked image allows continuing.
                    canContinue = userResult.data?.avatarUrl != null || current.profileImagePicked
                    // The button spinner follows the embedded view model's upload state.
                    loading = paymentOutput.isLoading
                }
            }

            val loadingText = appContext?.getString(R.string.l_booking_loading) ?: ""
            // While the details load, a single placeholder section shows the loading text. The
            // transform builds the stage's sections once data is there, and Retry is the event the
            // loadable carries.
            val content = restaurantResult.toLoadable<List<BookingFlow.Output.Section>, BookingFlow.Action>(
                loadingData = listOf(BookingFlow.Output.Section(loadingText, loadingText, null)),
                retryEvent = BookingFlow.Action.Retry,
                transform = { loaded ->
                    bookingSections(
                        this@BookRestaurantViewModel,
                        loaded as Restaurant,
                        current,
                        mealtime,
                        day,
                        time,
                        discountedGuests,
                        maxDiscountedGuests,
                        regularGuests,
                        discount,
                        paymentOutput,
                        restaurant,
                        nowDate,
                        nextStage
                    )
                },
                isLoading = false
            )
            // The title comes from the list entry, so it can show before the details finish
            // loading.
            val topBar = TopBarProperties<BookingFlow.Action>(restaurant.name)

            // Only Selection, Details and Subscription show the mealtime and weekday title with a
            // price badge.
            val header: BookingFlow.Output.Top? = when (stage) {
                BookingFlow.Stage.Selection, BookingFlow.Stage.Details, BookingFlow.Stage.Subscription -> {
                    val title = formattedText(
                        DayOnlyTitleFormatter(Strings.booking.title),
                        mealtime.displayName,
                        day.dayOfWeek.toJavaDayOfWeek().fullName,
                        listOf(
                            RichTextNode.Span.FontSpan(TextStyleToken.BODY_M_STRONG.toTextStyle()),
                            RichTextNode.Span.ColorSpan(ColorToken.PRIMARY_LABEL.toThemeColor())
                        ),
                        listOf(
                            RichTextNode.Span.FontSpan(TextStyleToken.BODY_M_DEFAULT.toTextStyle()),
                            RichTextNode.Span.ColorSpan(ColorToken.PRIMARY_LABEL.toThemeColor())
                        )
                    )
                    val (badgeText, badgeColor) = if (discount != null) {
                        // On Details without a benefit no guest gets the discount, so the regular
                        // badge shows instead of the percent. With a 20% discount and a
                        // subscription, the badge reads 20%.
                        if (discount != 0 && (stage != BookingFlow.Stage.Details || hasBenefit)) {
                            (appContext?.getString(R.string.l_restaurants_detail_bookingSelection_discount, "$discount%") ?: "") to
                                ColorToken.PROMOTION
                        } else {
                            (appContext?.getString(R.string.l_restaurants_detail_bookingSelection_regular) ?: "") to
                                ColorToken.AVAILABLE
                        }
                    } else {
                        (appContext?.getString(R.string.l_restaurants_detail_bookingSelection_notAvailable) ?: "") to
                            ColorToken.UNAVAILABLE
                    }
                    val discountBadge = RichTextNode.Text(
                        badgeText,
                        listOf(
                            RichTextNode.Span.FontSpan(TextStyleToken.BODY_M_STRONG.toTextStyle()),
                            RichTextNode.Span.ColorSpan(badgeColor.toThemeColor())
                        )
                    )
                    // The badge is left out until the details have loaded.
                    BookingFlow.Output.Top(title, if (restaurantValue != null) discountBadge else null)
                }
                BookingFlow.Stage.Summary, BookingFlow.Stage.Payment, BookingFlow.Stage.Profile, is BookingFlow.Stage.Finished -> null
            }

            // Summary confirms the reservation. Every other stage moves to nextStage, and in
            // Finished that is null, which closes the flow.
            if (nextAction == null) {
                // Stages that set their own action, Subscription and Profile, keep it. The
                // Reservation's discount is 0 when no guest is discounted, so Confirm treats it as
                // a regular booking.
                nextAction = if (stage == BookingFlow.Stage.Summary) {
                    val reservation = Reservation(
                        restaurant = restaurantValue,
                        mealtime = mealtime,
                        date = day.atTime(time),
                        discount = if (discountedGuests == 0) 0 else discount,
                        partySize = guests,
                        comment = current.comment
                    )
                    BookingFlow.Action.Confirm(reservation)
                } else {
                    BookingFlow.Action.Next(nextStage)
                }
            }
            // The button is also disabled while the content is still loading.
            val enabled = canContinue && !content.isLoading
            val nextButton = ButtonProperties<BookingFlow.Action>(nextText, loading = loading, enabled = enabled, onClick = nextAction)

            val previous = current.previousStage
            // An empty back stack means the first stage, where the left button cancels the whole
            // flow instead of going back.
            val backText = if (previous == null) {
                Strings.general.generalCancel
            } else {
                appContext?.getString(R.string.l_general_back) ?: ""
            }
            val backAction = if (previous == null) BookingFlow.Action.Cancel else BookingFlow.Action.Back
            val backButton = ButtonProperties<BookingFlow.Action>(backText, onClick = backAction)
            // Finished has no way back; only Done, which closes.
            val buttons = ButtonProperties2(nextButton, if (stage is BookingFlow.Stage.Finished) null else backButton)
            BookingFlow.Output(topBar, header, content, footer, buttons)
        }
        // Exposes the combined screen in this view model's scope.
        state = ScopedFlow(scope, combined)

        scope.launch {
            // The profile-image step's choices (library, camera, uploaded) come back through the
            // embedded view model's actions; they are handled as the wizard's own event.
            profileImageViewModel.actions.collect { source ->
                emitEvent(BookingFlow.Action.PhotoSourceSelected(source))
            }
        }
    }

    /**
     * Returns null when the day and mealtime cannot be booked, 0 for regular price, or the
     * discount percent. A mealtime with no remaining slot on that day is unbookable. A CLOSED
     * special date wins over everything, and NO_DISCOUNT forces regular price. Otherwise the
     * weekday must be one of the restaurant's days. The percent then comes from that date's table
     * entry for the mealtime, and a missing entry or zero available tables give 0. For example,
     * 15% with 3 tables left returns 15, and 15% with 0 tables returns 0.
     */
    private fun discountFor(
        restaurant: Restaurant,
        day: LocalDate,
        mealtime: Restaurant.Mealtime,
        state: State
    ): Int? {
        // A restaurant without mealtime hours has nothing bookable.
        val mealtimeHours = restaurant.hours ?: return null
        val hours = mealtimeHours.firstOrNull { it.mealtime == mealtime }
        if (hours == null || getTimeSlots(restaurant, day, hours, state).isEmpty()) {
            return null
        }
        val status = restaurant.specialDates?.firstOrNull { it.date == day }?.type
        return when (status) {
            DateType.CLOSED -> null
            DateType.NO_DISCOUNT -> 0
            // An unknown or absent special date falls through to the weekly rules.
            DateType.UNKNOWN, null -> {
                val discountDays = restaurant.days ?: return null
                // The restaurant's days are stored as names that DayOfWeek.valueOf must accept.
                if (discountDays.firstOrNull { DayOfWeek.valueOf(it.day) == day.dayOfWeek.toJavaDayOfWeek() } == null) {
                    return null
                }
                val discount = restaurant.availableTables?.firstOrNull { it.date == day }?.tables?.get(mealtime)
                val percent = discount?.discount
                // A sold out discount falls back to the regular price
                val available = if (discount != null && discount.availableTables == 0) null else percent
                available ?: 0
            }
        }
    }

    /**
     * Each action either changes viewState and returns null, or hands a result back to the
     * reducer. A result can emit a signal to the host, show a dialog, dispatch a follow-up action
     * or run an effect. The picked date and the comment text arrive in value.
     */
    override suspend fun handleEventWithValue(
        action: BookingFlow.Action,
        value: Any?
    ): Reducer.Result<BookingFlow.Signal, BookingFlow.Action>? {
        return when (action) {
            BookingFlow.Action.SelectDate -> {
                // The date picker sends the picked day as the value. Picking a day resets the
                // calendar paging to its starting month.
                viewState.update { it.copy(selectedDay = value as LocalDate, monthsAhead = 0) }
                null
            }
            BookingFlow.Action.NextMonth -> {
                viewState.update { it.copy(monthsAhead = it.monthsAhead + 1) }
                null
            }
            BookingFlow.Action.PreviousMonth -> {
                viewState.update { it.copy(monthsAhead = it.monthsAhead - 1) }
                null
            }
            is BookingFlow.Action.SelectMealtime -> {
                // The old time may not fall inside the new mealtime. Clearing it makes the screen
                // use the mealtime's first upcoming slot again.
                viewState.update { it.copy(selectedMealtime = action.mealtime, selectedTime = null) }
                null
            }
            is BookingFlow.Action.SelectTime -> {
                viewState.update { it.copy(selectedTime = action.time) }
                null
            }
            BookingFlow.Action.Cancel -> Reducer.Result.Emit(BookingFlow.Signal.Close)
            is BookingFlow.Action.Next -> {
                if (action.stage == null) {
                    return Reducer.Result.Emit(BookingFlow.Signal.Close)
                }
                viewState.update {
                    // Pushes the current stage onto the back stack. Selection, then Payment, then
                    // Details leaves Previous(Payment, Previous(Selection, null)).
                    it.copy(stage = action.stage, previousStage = State.Previous(it.stage, it.previousStage))
                }
                null
            }
            BookingFlow.Action.Back -> {
                val previous = viewState.value.previousStage
                // At the first stage there is nothing to pop; the back button shows Cancel instead.
                if (previous != null) {
                    // Pops one level, restoring both the stage and the rest of the stack.
                    viewState.update { it.copy(stage = previous.stage, previousStage = previous.previous) }
                }
                null
            }
            is BookingFlow.Action.Confirm -> {
                // Works out the guest split again from the reservation itself. A discount of 0 or
                // null means every guest pays regular price and a regular-price dialog is shown.
                // Some regular guests lead to a mixed-price dialog. Only when every guest is
                // discounted is Book dispatched directly. For example, a party of three at 20%
                // gives two discounted and one regular guest, so the mixed dialog appears.
                val reservation = action.reservation
                val discount = reservation.discount
                val maxDiscountedGuests = if (discount == null || discount <= 0) 0 else 2
                val discountedGuests = minOf(reservation.partySize ?: 0, maxDiscountedGuests)
                val regularGuests = (reservation.partySize ?: 0) - discountedGuests
                if (discountedGuests == 0) {
                    val title = appContext?.getString(
                        R.string.l_booking_subscription_confirmBookingWithRegularPrice_title
                    ) ?: ""
                    val message = appContext?.getString(
                        R.string.l_booking_subscription_confirmBookingWithRegularPrice_message
                    ) ?: ""
                    val confirm = appContext?.getString(
                        R.string.l_booking_subscription_confirmBookingWithRegularPrice_confirm
                    ) ?: ""
                    // The dialog's confirm button dispatches Book with the same reservation.
                    // Cancelling does nothing further.
                    val buttons = listOf(AlertProperties.Button<BookingFlow.Action>(confirm, BookingFlow.Action.Book(reservation)))
                    return Reducer.Result.Dialog(AlertProperties(title, message, buttons, Strings.general.generalCancel))
                }
                if (regularGuests > 0) {
                    val title = appContext?.getString(
                        R.string.l_booking_subscription_confirmBookingWithMixedPrice_title
                    ) ?: ""
                    val message = appContext?.getString(
                        R.string.l_booking_subscription_confirmBookingWithMixedPrice_message
                    ) ?: ""
                    val confirm = appContext?.getString(
                        R.string.l_booking_subscription_confirmBookingWithMixedPrice_confirm
                    ) ?: ""
                    val buttons = listOf(AlertProperties.Button<BookingFlow.Action>(confirm, BookingFlow.Action.Book(reservation)))
                    return Reducer.Result.Dialog(AlertProperties(title, message, buttons, Strings.general.generalCancel))
                }
                Reducer.Result.Dispatch(BookingFlow.Action.Book(reservation))
            }
            // Makes the reservation; on success the flow moves to Finished, on failure an error
            // toast shows (DoBookingSuspend.kt).
            is BookingFlow.Action.Book -> doBookingSuspend(action.reservation)
            BookingFlow.Action.RemoveGuest -> {
                // No lower bound is checked here. The stepper's minus button is disabled at one
                // guest.
                viewState.update { it.copy(numberOfGuests = it.numberOfGuests - 1) }
                null
            }
            BookingFlow.Action.AddGuest -> {
                viewState.update { it.copy(numberOfGuests = it.numberOfGuests + 1) }
                null
            }
            BookingFlow.Action.UpdateComment -> {
                // The text field sends the whole current text as value.
                viewState.update { it.copy(comment = value as String) }
                null
            }
            is BookingFlow.Action.NextWithoutSubscription -> {
                val title = appContext?.getString(
                    R.string.l_booking_subscription_confirmButtoncontinueWithoutSubscriptionAlert_title
                ) ?: ""
                val message = appContext?.getString(
                    R.string.l_booking_subscription_confirmButtoncontinueWithoutSubscriptionAlert_message
                ) ?: ""
                val confirm = appContext?.getString(R.string.l_general_continue_) ?: ""
                // Confirming continues to the stage the Subscription step had worked out.
                val buttons = listOf(AlertProperties.Button<BookingFlow.Action>(confirm, BookingFlow.Action.Next(action.stage)))
                Reducer.Result.Dialog(AlertProperties(title, message, buttons, Strings.general.generalCancel))
            }
            is BookingFlow.Action.ProfileImageEvent -> {
                // An event carrying image bytes hands over the picked photo.
                if (value is ByteArray) {
                    viewState.update { it.copy(profileImagePicked = true) }
                }
                // The event and its value are forwarded unchanged to the embedded view model.
                profileImageViewModel.emitEvent(action.event, value)
                null
            }
            is BookingFlow.Action.PhotoSourceSelected -> when (action.source) {
                EditProfileContract.PhotoSource.CHOOSE_PHOTO -> Reducer.Result.Emit(BookingFlow.Signal.Open)
                EditProfileContract.PhotoSource.TAKE_PHOTO -> Reducer.Result.Emit(BookingFlow.Signal.Dismiss)
                EditProfileContract.PhotoSource.DISMISS -> {
                    // The photo is uploaded: the loaded data is refreshed so the new photo is
                    // seen, and the flow moves to the stage the upload was started for.
                    refresh()
                    // Returns no result if no upload stage was recorded.
                    viewState.value.profileImageNextStage?.let { Reducer.Result.Dispatch(BookingFlow.Action.Next(it)) }
                }
            }
            is BookingFlow.Action.NextWithUploadProfileImage -> {
                // Without a picked image this does nothing. The embedded view model uploads it
                // (showing progress and errors itself) and reports DISMISS on success only.
                if (!viewState.value.profileImagePicked) {
                    return null
                }
                // Records where to go once the upload succeeds. The DISMISS branch reads this
                // value.
                viewState.update { it.copy(profileImageNextStage = action.stage) }
                profileImageViewModel.emitEvent(EditProfileContract.EditProfileEvent.UpdateProfileImageEvent)
                null
            }
            is BookingFlow.Action.Pay -> {
                // The card is attached: the user is loaded again so its payment method is seen.
                refresh()
                // The refresh is started before advancing, so the next stages see the new payment
                // method.
                Reducer.Result.Dispatch(BookingFlow.Action.Next(action.stage))
            }
            BookingFlow.Action.Retry -> {
                refresh()
                null
            }
            BookingFlow.Action.ReadRules -> Reducer.Result.Emit(BookingFlow.Signal.Refresh)
            is BookingFlow.Action.OpenLink -> Reducer.Result.Effect(Effect.OpenUrl(action.url))
            // The remaining actions belong to no stage of this flow.
            else -> null
        }
    }

    /**
     * Builds one button per quarter hour. The slots run from the later of the mealtime start and
     * the opening time, up to but excluding the earlier of the mealtime end and the closing time.
     * Only starts after the current minute are kept. The selected time, or failing that the
     * suggested one, is shown selected. A weekday with no opening hours yields no slots. For
     * example, opening hours of 13:00 to 23:00 and a dinner of 19:00 to 22:30 give 14 slots, from
     * 19:00 to 22:15.
     */
    fun getTimeSlots(
        restaurant: Restaurant,
        day: LocalDate,
        hours: Restaurant.MealtimeHours,
        state: State
    ): List<ButtonProperties<BookingFlow.Action>> {
        // The same minute threshold as the combine. It uses the live clock because discountFor
        // calls this outside the combine as well.
        val threshold = Clock.System.now().truncatedTo(DateTimeUnit.MINUTE).toStdlibInstant()
        val mealtime = state.selectedMealtime ?: preSelectedMealtime
        // The weekday is taken from the selected day, or else the preselected one.
        val dayOfWeek = state.selectedDay?.dayOfWeek?.toJavaDayOfWeek() ?: preSelectedDayOfWeek
        val nextSlot = nextBookableSlot(restaurant, state.selectedTime, mealtime, dayOfWeek, today)
        // Highlights the suggested slot when the user has not picked a time.
        val selectedTime = state.selectedTime ?: nextSlot.time
        val openingHours = restaurant.openingHours
            ?.firstOrNull { DayOfWeek.valueOf(it.day) == dayOfWeek }
            ?: return emptyList()

        val slots = ArrayList<ButtonProperties<BookingFlow.Action>>()
        val mealStart = hours.startTime
        val opening = LocalDateTime(day, openingHours.startTime)
        // A meal starting before opening is clipped to the opening time.
        var slot = day.atTime(mealStart).coerceAtLeast(opening).toInstant(restaurant.timeZone!!)
        val mealEnd = hours.endTime
        // A mealtime ending before it starts runs past midnight
        val mealEndDateTime = (if (mealEnd < mealStart) day.plus(1, DateTimeUnit.DAY) else day).atTime(mealEnd)
        var closing = LocalDateTime(day, openingHours.endTime)
        // Opening hours that cross midnight, such as 18:00 to 01:00, move the closing to the next
        // day.
        if (opening > closing) {
            closing = LocalDateTime(closing.date.plus(1, DateTimeUnit.DAY), closing.time)
        }
        // The end is exclusive, so a slot starting exactly at the end is not offered.
        val last = mealEndDateTime.coerceAtMost(closing).toInstant(restaurant.timeZone!!)
        while (slot < last) {
            // Past slots are skipped, but the loop keeps stepping so later slots still appear.
            if (slot > threshold) {
                val time = slot.toLocalDateTime(restaurant.timeZone!!).time
                val label = DateFormatter.formatTime(time, TimeStyle.SHORT)
                val buttonState = if (time == selectedTime) ButtonState.SELECTED else ButtonState.ENABLED
                slots.add(ButtonProperties(label, state = buttonState, onClick = BookingFlow.Action.SelectTime(time)))
            }
            slot = slot.plus(SLOT_STEP)
        }
        return slots
    }

    /**
     * The sections of the current stage, built once the restaurant's details are loaded.
     */
    private fun bookingSections(
        viewModel: BookRestaurantViewModel,
        loaded: Restaurant,
        state: State,
        mealtime: Restaurant.Mealtime,
        day: LocalDate,
        time: LocalTime,
        discountedGuests: Int,
        maxDiscountedGuests: Int,
        regularGuests: Int,
        discount: Int?,
        payment: EditProfileContract.EditProfileOutput<EditProfileContract.EditProfileEvent>,
        restaurant: Restaurant,
        nowDate: LocalDate,
        nextStage: BookingFlow.Stage?
    ): List<BookingFlow.Output.Section> {
        // Equals State.numberOfGuests, since the split only divides it.
        val guests = discountedGuests + regularGuests
        return when (state.stage) {
            BookingFlow.Stage.Selection -> {
                // The picker is bounded to the restaurant-local today through 41 days later.
                val datePicker = DateFilterProperties<BookingFlow.Action>(
                    value = day,
                    minimumDateInclusive = nowDate,
                    // Bookings are offered up to 41 days ahead, like the restaurant's week grid.
                    maximumDateInclusive = nowDate.plus(41, DateTimeUnit.DAY),
                    valueChanged = BookingFlow.Action.SelectDate
                )
                // Every mealtime of the restaurant gets a button, priced for the currently shown
                // day through discountFor.
                val mealtimeButtons = (loaded.hours ?: emptyList()).map { hours ->
                    val mealtimeDiscount = viewModel.discountFor(loaded, day, hours.mealtime, state)
                    val buttonState = when {
                        mealtimeDiscount == null -> MealtimeButtonState.UNAVAILABLE
                        mealtimeDiscount > 0 -> MealtimeButtonState.DISCOUNT
                        else -> MealtimeButtonState.REGULAR
                    }
                    val footer = when (buttonState) {
                        MealtimeButtonState.DISCOUNT -> Strings.booking.mealtime.bookingMealtimeDiscount("$mealtimeDiscount%")
                        MealtimeButtonState.REGULAR -> appContext?.getString(R.string.l_booking_mealtime_regular) ?: ""
                        MealtimeButtonState.UNAVAILABLE -> Strings.booking.mealtime.bookingMealtimeNotAvailable
                    }
                    BookingFlow.Output.MealtimeButton(
                        buttonState,
                        ButtonFooterProperties(
                            ButtonProperties(
                                text = hours.mealtime.displayName,
                                state = if (hours.mealtime == mealtime) ButtonState.SELECTED else ButtonState.ENABLED,
                                onClick = BookingFlow.Action.SelectMealtime(hours.mealtime)
                            ),
                            footer
                        )
                    )
                }
                val hours = loaded.hours?.firstOrNull { it.mealtime == mealtime }
                // Times are listed only on a bookable day; otherwise the reason is shown.
                val selection = if (discount != null && hours != null) {
                    BookingFlow.Output.Content.SelectTime.Selection.Available(viewModel.getTimeSlots(loaded, day, hours, state))
                } else {
                    BookingFlow.Output.Content.SelectTime.Selection.NotAvailable(
                        Strings.booking.timeSelection.notAvailable.bookingTimeSelectionNotAvailableTitle(
                            mealtime.displayName,
                            day.dayOfWeek.toJavaDayOfWeek().fullName
                        ),
                        Strings.booking.timeSelection.notAvailable.bookingTimeSelectionNotAvailableSubtitle
                    )
                }
                listOf(
                    BookingFlow.Output.Section(
                        "date",
                        Strings.booking.bookingDateHeader,
                        BookingFlow.Output.Content.SelectDate(datePicker, DateFormatter.formatDate(day, DateStyle.FULL))
                    ),
                    BookingFlow.Output.Section(
                        "time",
                        Strings.booking.bookingTimeHeader,
                        BookingFlow.Output.Content.SelectTime(mealtimeButtons, selection)
                    )
                )
            }
            BookingFlow.Stage.Subscription -> listOf(
                BookingFlow.Output.Section(
                    "subscription",
                    null,
                    BookingFlow.Output.Content.Attributed(
                        RichTextNode.Group(
                            listOf(
                                RichTextNode.Text(
                                    (appContext?.getString(R.string.l_user_profile_subscription_noSubscriptionTitle) ?: "") + "\n",
                                    listOf(
                                        RichTextNode.Span.FontSpan(TextStyleToken.BODY_M_STRONG.toTextStyle()),
                                        RichTextNode.Span.ColorSpan(ColorToken.PRIMARY_LABEL.toThemeColor())
                                    )
                                ),
                                RichTextNode.Text(
                                    appContext?.getString(R.string.l_user_profile_subscription_noSubscriptionSubtitle) ?: "",
                                    listOf(
                                        RichTextNode.Span.FontSpan(TextStyleToken.BODY_M_DEFAULT.toTextStyle()),
                                        RichTextNode.Span.ColorSpan(ColorToken.PRIMARY_LABEL.toThemeColor())
                                    )
                                )
                            )
                        ),
                        ButtonProperties(
                            text = appContext?.getString(R.string.l_user_profile_subscription_readRules) ?: "",
                            onClick = BookingFlow.Action.ReadRules
                        )
                    )
                )
            )
            // Pay carries the stage the card form should continue to once a card is attached.
            BookingFlow.Stage.Payment -> listOf(
                BookingFlow.Output.Section(
                    "paymentMethod",
                    Strings.user.profile.subscription.detail.subscriptionPaymentMethod,
                    BookingFlow.Output.Content.AddPaymentMethod(BookingFlow.Action.Pay(nextStage ?: BookingFlow.Stage.Details))
                )
            )
            BookingFlow.Stage.Profile -> listOf(
                BookingFlow.Output.Section(
                    "profileImage",
                    null,
                    // The embedded view model's events are wrapped, so they reach it through this
                    // flow's event handler (ProfileImageEvent).
                    BookingFlow.Output.Content.UploadProfileImage(
                        EditProfileContract.EditProfileOutput(
                            payment.isLoading,
                            payment.imageUrl,
                            BookingSlotMapper(payment),
                            payment.messageBox,
                            payment.uploadImageEvent?.let { BookingFlow.Action.ProfileImageEvent(it) },
                            BookingFlow.Action.ProfileImageEvent(payment.updateImageEvent)
                        )
                    )
                )
            )
            BookingFlow.Stage.Details -> {
                // The footer explains how many guests get the discount; without any discounted
                // guest there is nothing to explain.
                val peopleFooter = when {
                    discountedGuests == 0 -> ""
                    // For example, two guests at 20% are all discounted, and three guests with a
                    // maximum of two discounted use the one-regular text.
                    regularGuests == 0 -> Strings.booking.people.footer.bookingPeopleFooterAllDiscount("$discount%")
                    regularGuests == 1 -> Strings.booking.people.footer.bookingPeopleFooterOneRegular(
                        "$maxDiscountedGuests",
                        "$discount%"
                    )
                    else -> Strings.booking.people.footer.bookingPeopleFooterSomeRegular(
                        "$maxDiscountedGuests",
                        "$discount%",
                        "$regularGuests"
                    )
                }
                listOf(
                    BookingFlow.Output.Section(
                        "guests",
                        Strings.booking.confirm.bookingConfirmGuests,
                        BookingFlow.Output.Content.SelectGuests(
                            Stepper.Properties(
                                "$guests",
                                // At least one guest is booked.
                                ButtonProperties(
                                    text = "-",
                                    state = if (guests > 1) ButtonState.ENABLED else ButtonState.DISABLED,
                                    onClick = BookingFlow.Action.RemoveGuest
                                ),
                                ButtonProperties(text = "+", onClick = BookingFlow.Action.AddGuest)
                            ),
                            peopleFooter
                        )
                    ),
                    BookingFlow.Output.Section(
                        "comment",
                        Strings.booking.confirm.bookingConfirmComment,
                        BookingFlow.Output.Content.Comment(
                            TextFieldProperties(
                                value = state.comment,
                                placeholder = "",
                                valueChanged = BookingFlow.Action.UpdateComment
                            ),
                            ""
                        )
                    )
                )
            }
            BookingFlow.Stage.Summary -> {
                // The discount line shows whenever someone is discounted. The regular line shows
                // only for a mixed party.
                val guestsInfo = listOfNotNull(
                    if (discountedGuests > 0) {
                        RichTextNode.Text(GuestsDiscountFormatter(discount ?: 0)("$discountedGuests"))
                    } else {
                        null
                    },
                    if (discountedGuests > 0 && regularGuests > 0) {
                        RichTextNode.Text(GuestsRegularFormatter(Strings.booking.confirm)("$regularGuests"))
                    } else {
                        null
                    }
                )
                // Gives street and number joined by a space, then the city, separated by a comma.
                // Blank or missing parts are dropped.
                val address = loaded.address?.let { address ->
                    listOfNotNull(
                        listOfNotNull(address.street, address.exteriorNumber).joinToString(" ").takeIf { it.isNotBlank() },
                        address.city
                    ).joinToString(", ")
                } ?: ""
                val items = listOfNotNull(
                    BookingFlow.Output.Content.Confirm.Item(
                        Strings.booking.bookingDateHeader,
                        DateFormatter.formatDate(day, DateStyle.FULL),
                        null
                    ),
                    BookingFlow.Output.Content.Confirm.Item(Strings.booking.bookingTimeHeader, formatTime(time), null),
                    BookingFlow.Output.Content.Confirm.Item(
                        Strings.booking.confirm.bookingConfirmGuests,
                        "$guests",
                        guestsInfo.ifEmpty { null }
                    ),
                    if (state.comment.isNotBlank()) {
                        BookingFlow.Output.Content.Confirm.Item(Strings.booking.confirm.bookingConfirmComment, state.comment, null)
                    } else {
                        null
                    }
                )
                listOf(
                    BookingFlow.Output.Section(
                        "summary",
                        null,
                        BookingFlow.Output.Content.Confirm(
                            "${mealtime.displayName} ${day.dayOfWeek.toJavaDayOfWeek().fullName}",
                            restaurant.name,
                            address,
                            items
                        )
                    )
                )
            }
            is BookingFlow.Stage.Finished -> {
                // The booked reservation travels inside the Finished stage. Its own date is
                // preferred over the screen's day.
                val reservation = state.stage.reservation
                val dateText = reservation.date?.let { DateFormatter.formatDateTime(it) }
                    ?: DateFormatter.formatDate(day, DateStyle.FULL)
                val footer = FooterFormatter(Strings.booking.finished)(
                    dateText,
                    restaurant.name,
                    loaded.phone ?: "",
                    loaded.email ?: ""
                )
                // Placed is done; the restaurant then receives and confirms the request.
                val confirmTitle = loaded.autoAcceptMinutes?.let {
                    Strings.booking.nextSteps.steps.confirm.bookingNextStepsStepsConfirmWithinMinutes("$it")
                } ?: Strings.booking.nextSteps.steps.bookingNextStepsStepsOpens
                // Only the first step is checked, because the booking has just been placed.
                val steps = StepListProperties(
                    listOf(
                        StepListProperties.Step(
                            id = "placed",
                            isChecked = true,
                            title = Strings.booking.nextSteps.steps.bookingNextStepsStepsPlaced
                        ),
                        StepListProperties.Step(
                            id = "received",
                            isChecked = false,
                            title = Strings.booking.nextSteps.steps.bookingNextStepsStepsReceived
                        ),
                        StepListProperties.Step(id = "confirm", isChecked = false, title = confirmTitle),
                        StepListProperties.Step(
                            id = "enjoy",
                            time = dateText,
                            isChecked = false,
                            title = Strings.booking.nextSteps.steps.enjoy.bookingNextStepsStepsEnjoyTitle,
                            subtitle = Strings.booking.nextSteps.steps.enjoy.bookingNextStepsStepsEnjoySubtitle
                        )
                    )
                )
                listOf(
                    BookingFlow.Output.Section(
                        "finished",
                        Strings.booking.finished.bookingFinishedHeader,
                        BookingFlow.Output.Content.Attributed(RichTextNode.Text(footer))
                    ),
                    BookingFlow.Output.Section(
                        "nextSteps",
                        Strings.booking.nextSteps.bookingNextStepsHeader,
                        BookingFlow.Output.Content.StepList(steps)
                    )
                )
            }
        }
    }

    /**
     * The next bookable start for the mealtime on the given weekday: the first such date from
     * [today] (else the restaurant's today), at [time] when one is chosen, else at the first
     * quarter-hour slot of the mealtime that is still ahead. A mealtime already over on that date
     * moves a week on.
     */
    private fun nextBookableSlot(
        restaurant: Restaurant,
        time: LocalTime?,
        mealtime: Restaurant.Mealtime,
        dayOfWeek: DayOfWeek,
        today: LocalDate?
    ): LocalDateTime {
        val zone = restaurant.timeZone!!
        val now = Clock.System.now()
        // Steps forward at most six days to reach the wanted weekday. If the start date already
        // falls on it, it stays.
        var date = today ?: now.toLocalDateTime(zone).date
        while (date.dayOfWeek.toJavaDayOfWeek() != dayOfWeek) {
            date = date.plus(1, DateTimeUnit.DAY)
        }
        if (time != null) {
            return date.atTime(time)
        }
        val hours = restaurant.hours?.firstOrNull { it.mealtime == mealtime }
            ?: return date.atTime(now.toLocalDateTime(zone).time)
        val opens = restaurant.openingHours?.firstOrNull { DayOfWeek.valueOf(it.day) == dayOfWeek }?.startTime
        // The search starts at the later of the opening time and the mealtime start.
        val start = if (opens != null && opens > hours.startTime) opens else hours.startTime
        val threshold = now.truncatedTo(DateTimeUnit.MINUTE).toStdlibInstant()
        // Within the six weeks that can be booked.
        repeat(6) {
            // Recomputed each week, because the zone offset can differ between dates.
            var slot = date.atTime(start).toInstant(zone)
            // A mealtime ending before it starts runs past midnight.
            val end = (if (hours.endTime < hours.startTime) date.plus(1, DateTimeUnit.DAY) else date)
                .atTime(hours.endTime).toInstant(zone)
            // Advances by SLOT_STEP until the start is strictly after the threshold. A mealtime
            // from 19:00 to 22:00 with a threshold of 19:07 gives 19:15.
            while (slot <= threshold && slot < end) {
                slot = slot.plus(SLOT_STEP)
            }
            // Reaching the end means that date's mealtime is over, so the search tries the same
            // weekday a week later.
            if (slot < end) {
                return slot.toLocalDateTime(zone)
            }
            date = date.plus(7, DateTimeUnit.DAY)
        }
        // After six weeks without a slot, the mealtime start on the date 42 days past the first
        // candidate is returned.
        return date.atTime(start)
    }

    /**
     * A new instance starts at Selection with an empty back stack, two guests and no choices. Null
     * choices defer to the preselected values or the suggested slot.
     */
    data class State(
        val stage: BookingFlow.Stage = BookingFlow.Stage.Selection,
        val previousStage: Previous? = null,
        val selectedMealtime: Restaurant.Mealtime? = null,
        val selectedDay: LocalDate? = null,
        val selectedTime: LocalTime? = null,
        val monthsAhead: Int = 0,
        val numberOfGuests: Int = 2,
        val comment: String = "",
        val bookingPending: Reservation? = null,
        val bookingLoadingState: LoadingState = LoadingState.Idle,
        val profileImagePicked: Boolean = false,
        val profileImageNextStage: BookingFlow.Stage? = null
    ) {

        /**
         * A singly linked stack whose head is the most recent earlier stage. Back pops the head,
         * and Next pushes the current stage.
         */
        data class Previous(
            val stage: BookingFlow.Stage,
            val previous: Previous?
        )
    }

    companion object {
        /**
         * Both the spacing of bookable slots and the interval between clock ticks.
         */
        private val SLOT_STEP = 15.minutes
    }
}
