package app.booking

import app.buttonstyle.ButtonBar
import app.buttonstyle.ButtonProperties
import app.content.contentState
import app.domain.DayStatus
import app.domain.Reservation
import app.domain.Restaurant
import app.domain.Subscription
import app.domain.User
import app.flow.CommonFlow
import app.flow.asCommonFlow
import app.loading.AsyncResult
import app.loading.LoadingState
import app.localization.Strings
import app.localization.appContext
import app.localization.cancelLabel
import app.localization.dayLabel
import app.localization.discountLabel
import app.localization.mealtimeLabel
import app.model.AppDataStore
import app.mvi.Destination
import app.mvi.EventResult
import app.result.Outcome
import app.richtext.RichText
import app.richtext.badge
import app.richtext.formattedText
import app.textfield.TopBarProperties
import app.ui.component.AlertProperties
import account.deletion.ProfileImageViewModel
import com.renmedex.R
import email.DateFormatter
import errors.ServerError
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import temporal.DateTime
import temporal.DateUnit
import temporal.DateValue
import temporal.Time
import temporal.Timestamp
import temporal.atTime
import temporal.plus
import temporal.toDateTime
import temporal.toTimestamp
import temporal.truncatedTo
import ui.roundedrect.ColorToken
import ui.roundedrect.TextStyleToken
import ui.roundedrect.toColor
import ui.roundedrect.toTextStyle
import java.time.Clock
import java.time.DayOfWeek
import kotlin.time.Duration.Companion.minutes

class BookRestaurantViewModel constructor(
    private val restaurantId: Int,
    private val preSelectedDayOfWeek: DayOfWeek,
    private val preSelectedMealtime: Restaurant.Mealtime,
    private val today: DateValue?,
    private val bookingRepository: AppDataStore
) : BookingFlow() {

    val restaurantDetails: Flow<AsyncResult<List<Restaurant>, ServerError>>
    val user: Flow<AsyncResult<User, ServerError>>
    val state: MutableStateFlow<State>
    val paymentViewModel: ProfileImageViewModel
    override val output: CommonFlow<BookingFlow.Output>

    init {
        restaurantDetails = createRefreshableFlow(bookingRepository.restaurants()::all)
        // mapNotNull holds back the whole output until the list contains this restaurant.
        // distinctUntilChanged skips refreshes that leave it unchanged.
        val restaurantFlow = restaurantDetails
            .mapNotNull { result -> result.data?.firstOrNull { it.id == restaurantId } }
            .distinctUntilChanged()
        val details = createRefreshableFlow { bookingRepository.restaurants().byId(restaurantId) }
            .shareIn(viewModelScope, SharingStarted.Lazily)
        user = createRefreshableFlow { refresh -> bookingRepository.users().current(refresh) }
        state = MutableStateFlow(State())
        paymentViewModel = ProfileImageViewModel(bookingRepository, true)
        // This ticks on start and every SLOT_STEP after that, so the output is recomputed and past
        // slots and an expired selected time drop out without user input.
        val clock = flow {
            while (true) {
                emit(Timestamp(Clock.systemUTC().instant()))
                delay(SLOT_STEP)
            }
        }
        val payment = combine(paymentViewModel.output, paymentViewModel.state) { paymentOutput, paymentState ->
            paymentOutput to paymentState
        }
        val combined = combine(
            combine(restaurantFlow, details) { restaurant, restaurantResult -> restaurant to restaurantResult },
            user,
            state,
            clock,
            payment
        ) { (restaurant, restaurantResult), userResult, current, now, (paymentOutput, paymentState) ->
            val restaurantValue = restaurantResult.data
            // Truncated to the minute, so continuing needs a start strictly after the current
            // minute, matching getTimeSlots.
            val threshold = now.truncatedTo(DateUnit.MINUTE)
            // The fallback day and time are the restaurant's local now, not the device's.
            val localNow = now.toDateTime(restaurant.timeZone!!)
            val nowDate = localNow.date
            nowDate.plus(41, DateUnit.DAY)
            val mealtime = current.selectedMealtime ?: preSelectedMealtime
            val nextSlot = if (restaurantValue != null) {
                nextBookableSlot(
                    restaurantValue,
                    current.selectedTime,
                    mealtime,
                    current.selectedDay?.dayOfWeek ?: preSelectedDayOfWeek,
                    today
                )
            } else {
                null
            }
            // Precedence is the user's choice, then the next bookable slot, then the local now.
            val day = current.selectedDay ?: nextSlot?.date ?: localNow.date
            val time = current.selectedTime ?: nextSlot?.time ?: localNow.time
            val discount = if (restaurantValue != null) discountFor(restaurantValue, day, mealtime, current) else null
            // This is possible only on a bookable day (discount not null) and for a start still in
            // the future.
            var canContinue = discount != null &&
                day.atTime(time).toTimestamp(restaurantValue!!.timeZone!!) > threshold

            var footer: BookingFlow.Output.Footer? = if (canContinue) {
                val mealtimeText = mealtimeLabel(mealtime)
                val dayText = DateFormatter.formatDate(day, 5)
                val timeText = DateFormatter.formatTime(time, 1)
                BookingFlow.Output.Footer(
                    appContext?.getString(R.string.l_booking_footer_valid, mealtimeText, dayText, timeText) ?: "",
                    false
                )
            } else {
                BookingFlow.Output.Footer(appContext?.getString(R.string.l_booking_footer_invalid) ?: "", false)
            }
            var nextText = appContext?.getString(R.string.l_general_next) ?: ""

            // A voucher counts only while it has not expired and still has uses left
            val voucher = userResult.data?.voucher
            val hasVoucher = if (voucher != null) {
                val expiresAt = voucher.expiresAt
                val expired = expiresAt != null && expiresAt < Timestamp(Clock.systemUTC().instant())
                // A voucher without a remaining count counts as having no uses left.
                !expired && voucher.remaining?.let { it > 0 } == true
            } else {
                false
            }
            // A discount of 0 is a regular-price day, which never needs the subscription stage.
            val regularOrVoucher = discount == 0 || hasVoucher
            val subscriptionStatus = userResult.data?.subscription?.status
            val hasSubscription = subscriptionStatus != null &&
                listOf(Subscription.Status.TRIALING, Subscription.Status.ACTIVE).contains(subscriptionStatus)
            val hasBenefit = hasSubscription || hasVoucher
            // A subscription or voucher covers at most two guests. For example, five guests at a
            // discount give 2 discounted and 3 regular; without a benefit, all 5 are regular.
            val maxDiscountedGuests = if (discount != 0 && hasBenefit) 2 else 0
            val guests = current.numberOfGuests
            val discountedGuests = minOf(guests, maxDiscountedGuests)
            val regularGuests = guests - discountedGuests

            val stage = current.stage
            var nextStage: BookingFlow.Stage? = null
            var nextAction: BookingFlow.Action? = null
            var loading = false
            when (stage) {
                BookingFlow.Stage.Selection -> {
                    // A discounted booking without a benefit first offers the subscription. Next
                    // the user is sent to add a payment method unless one exists or a voucher
                    // covers the booking.
                    nextStage = if (!regularOrVoucher && !hasBenefit) {
                        BookingFlow.Stage.Subscription
                    } else if (userResult.data?.paymentMethod == null && !hasVoucher) {
                        BookingFlow.Stage.Payment
                    } else {
                        BookingFlow.Stage.Details
                    }
                }
                BookingFlow.Stage.Details -> nextStage = BookingFlow.Stage.Summary
                BookingFlow.Stage.Summary -> {
                    loading = current.bookingLoadingState.isLoading
                    nextText = appContext?.getString(R.string.l_general_confirm) ?: ""
                }
                is BookingFlow.Stage.Success -> {
                    nextText = appContext?.getString(R.string.l_general_done) ?: ""
                    canContinue = true
                    footer = null
                }
                BookingFlow.Stage.Subscription -> {
                    nextStage = if (userResult.data?.paymentMethod == null && !hasVoucher) {
                        BookingFlow.Stage.Payment
                    } else {
                        BookingFlow.Stage.Details
                    }
                    // With a benefit there is no detour, and the next action falls back to going
                    // to nextStage.
                    nextAction = if (!hasBenefit) {
                        BookingFlow.Action.ContinueWithoutSubscription(BookingFlow.Stage.Details)
                    } else {
                        null
                    }
                    footer = BookingFlow.Output.Footer(
                        appContext?.getString(R.string.l_booking_subscription_footer) ?: "",
                        true
                    )
                }
                BookingFlow.Stage.Payment -> {
                    nextAction = BookingFlow.Action.Pay(BookingFlow.Stage.Details)
                    // Either a stored payment method or freshly entered payment data allows
                    // continuing.
                    canContinue = userResult.data?.paymentMethod != null || paymentState.paymentData != null
                    loading = paymentState.loadingState.isLoading
                }
            }

            val loadingText = appContext?.getString(R.string.l_booking_loading) ?: ""
            val content = contentState(
                restaurantResult,
                listOf(BookingFlow.Output.LoadingItem(loadingText, loadingText, null)),
                BookingFlow.Action.Refresh,
                false
            ) { loaded ->
                bookingSections(
                    this@BookRestaurantViewModel,
                    loaded,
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
                    nowDate
                )
            }
            val topBar = TopBarProperties<BookingFlow.Action>(restaurant.name)

            val header: BookingFlow.Output.Header? = when (stage) {
                BookingFlow.Stage.Selection, BookingFlow.Stage.Details, BookingFlow.Stage.Subscription -> {
                    val title = formattedText(
                        Strings.booking.selection::title,
                        mealtimeLabel(mealtime),
                        dayLabel(day.dayOfWeek),
                        listOf(
                            RichText.Style.Font(TextStyleToken.BODY_M_STRONG.toTextStyle()),
                            RichText.Style.Tint(ColorToken.PRIMARY_LABEL.toColor())
                        ),
                        listOf(
                            RichText.Style.Font(TextStyleToken.BODY_M_DEFAULT.toTextStyle()),
                            RichText.Style.Tint(ColorToken.PRIMARY_LABEL.toColor())
                        )
                    )
                    val (badgeText, badgeColor) = if (discount != null) {
                        // In Details without a benefit the user pays the regular price, so the
                        // discount badge is replaced by the regular label.
                        if (discount != 0 && (stage != BookingFlow.Stage.Details || hasBenefit)) {
                            discountLabel(Strings.restaurants.detail.bookingSelection, "$discount%") to
                                ColorToken.PROMOTION
                        } else {
                            (appContext?.getString(R.string.l_restaurants_detail_bookingSelection_regular) ?: "") to
                                ColorToken.AVAILABLE
                        }
                    } else {
                        (appContext?.getString(R.string.l_restaurants_detail_bookingSelection_notAvailable) ?: "") to
                            ColorToken.UNAVAILABLE
                    }
                    val discountBadge = badge(badgeText, TextStyleToken.BODY_M_STRONG.toTextStyle(), badgeColor.toColor())
                    // The badge waits for the single-restaurant details; only the title shows
                    // before that.
                    BookingFlow.Output.Header(title, if (restaurantValue != null) discountBadge else null)
                }
                BookingFlow.Stage.Summary, BookingFlow.Stage.Payment, is BookingFlow.Stage.Success -> null
            }

            // Summary confirms the reservation. Every other stage moves to nextStage, and in
            // Success that is null, which closes the flow.
            if (nextAction == null) {
                nextAction = if (stage == BookingFlow.Stage.Summary) {
                    val reservation = Reservation(
                        restaurant = restaurantValue,
                        mealtime = mealtime,
                        dateTime = day.atTime(time),
                        discount = if (discountedGuests == 0) 0 else discount,
                        guests = guests,
                        comment = current.comment
                    )
                    BookingFlow.Action.ConfirmBooking(reservation)
                } else {
                    BookingFlow.Action.GoToStage(nextStage)
                }
            }
            // Next stays disabled while the restaurant content is loading.
            val enabled = canContinue && !content.isLoading
            val nextButton = ButtonProperties(nextText, isLoading = loading, isEnabled = enabled, action = nextAction)

            val previous = current.previousStage
            val backText = if (previous == null) {
                cancelLabel(Strings.general)
            } else {
                appContext?.getString(R.string.l_general_back) ?: ""
            }
            val backAction = if (previous == null) BookingFlow.Action.Close else BookingFlow.Action.Back
            val backButton = ButtonProperties(backText, action = backAction)
            // Success has no way back; only Done, which closes.
            val buttons = ButtonBar(nextButton, if (stage is BookingFlow.Stage.Success) null else backButton)
            BookingFlow.Output(topBar, header, content, footer, buttons)
        }
        output = combined.asCommonFlow(viewModelScope)

        // Completes a booking that was put on hold once the booking overview is available
        viewModelScope.launch {
            // The pair is deduplicated so a repeated state or overview emission does not book the
            // same pending reservation twice. It fires only once an overview exists.
            combine(state, bookingRepository.bookings().updates()) { current, overview ->
                current.bookingPending to overview
            }
                .distinctUntilChanged()
                .mapNotNull { (pending, overview) -> pending?.takeIf { overview != null } }
                .collectLatest { reservation -> handleEvent(BookingFlow.Action.Book(reservation), null) }
        }
        viewModelScope.launch {
            // Any payment event refreshes the loaded data so a newly added payment method is seen.
            paymentViewModel.events.collectLatest { refresh() }
        }
    }

    private fun discountFor(
        restaurant: Restaurant,
        day: DateValue,
        mealtime: Restaurant.Mealtime,
        state: State
    ): Int? {
        // A null result means not bookable: no hours for the mealtime, no future slots, a closed
        // special day, or a weekday without discounts. A result of 0 means the regular price, and
        // anything else is the discount percent.
        val mealtimeHours = restaurant.mealtimeHours ?: return null
        val hours = mealtimeHours.firstOrNull { it.mealtime == mealtime }
        if (hours == null || getTimeSlots(restaurant, day, hours, state).isEmpty()) {
            return null
        }
        // A special day overrides the weekly schedule. CLOSED blocks booking and REGULAR forces
        // the regular price.
        val status = restaurant.specialDays?.firstOrNull { it.date == day }?.status
        return when (status) {
            DayStatus.CLOSED -> null
            DayStatus.REGULAR -> 0
            DayStatus.DISCOUNTED, null -> {
                val discountDays = restaurant.discountDays ?: return null
                // DayOfWeek.valueOf throws IllegalArgumentException for a name that is not exactly
                // an enum constant such as MONDAY.
                if (discountDays.firstOrNull { DayOfWeek.valueOf(it.dayOfWeek) == day.dayOfWeek } == null) {
                    return null
                }
                val discount = restaurant.dateDiscounts?.firstOrNull { it.date == day }?.discounts?.get(mealtime)
                val percent = discount?.percent
                // A sold out discount falls back to the regular price
                val available = if (discount != null && discount.availableSeats == 0) null else percent
                // A discount day without an entry for this date and mealtime is bookable at the
                // regular price.
                available ?: 0
            }
        }
    }

    override suspend fun handleEvent(
        action: BookingFlow.Action,
        value: Any?
    ): EventResult<BookingFlow.Effect, BookingFlow.Action>? {
        return when (action) {
            is BookingFlow.Action.SelectDay -> {
                // Picking a day resets the calendar paging to its starting month.
                state.update { it.copy(selectedDay = action.day, monthsAhead = 0) }
                null
            }
            BookingFlow.Action.NextMonth -> {
                state.update { it.copy(monthsAhead = it.monthsAhead + 1) }
                null
            }
            BookingFlow.Action.PreviousMonth -> {
                state.update { it.copy(monthsAhead = it.monthsAhead - 1) }
                null
            }
            is BookingFlow.Action.SelectMealtime -> {
                // A new mealtime has different slots, so the old time is cleared and the next
                // bookable slot is used.
                state.update { it.copy(selectedMealtime = action.mealtime, selectedTime = null) }
                null
            }
            is BookingFlow.Action.SelectTime -> {
                state.update { it.copy(selectedTime = action.time) }
                null
            }
            BookingFlow.Action.Close -> EventResult.Effect(BookingFlow.Effect.Close)
            is BookingFlow.Action.GoToStage -> {
                if (action.stage == null) {
                    return EventResult.Effect(BookingFlow.Effect.Close)
                }
                state.update {
                    // Forward moves push the current stage onto a linked stack that Back pops.
                    it.copy(stage = action.stage, previousStage = State.Previous(it.stage, it.previousStage))
                }
                null
            }
            BookingFlow.Action.Back -> {
                val previous = state.value.previousStage
                // At the first stage there is nothing to pop; the back button shows Close instead.
                if (previous != null) {
                    state.update { it.copy(stage = previous.stage, previousStage = previous.previous) }
                }
                null
            }
            is BookingFlow.Action.ConfirmBooking -> {
                val reservation = action.reservation
                val discount = reservation.discount
                // This repeats the two-guest cap used for the screen, so the alert matches what
                // will be booked. For example, three guests at a discount give 2 discounted and 1
                // regular, which shows the mixed-price alert.
                val maxDiscountedGuests = if (discount == null || discount <= 0) 0 else 2
                val discountedGuests = minOf(reservation.guests ?: 0, maxDiscountedGuests)
                val regularGuests = (reservation.guests ?: 0) - discountedGuests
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
                    val buttons = listOf(AlertProperties.Button(confirm, BookingFlow.Action.Book(reservation)))
                    return EventResult.Alert(AlertProperties(title, message, buttons, cancelLabel(Strings.general)))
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
                    val buttons = listOf(AlertProperties.Button(confirm, BookingFlow.Action.Book(reservation)))
                    return EventResult.Alert(AlertProperties(title, message, buttons, cancelLabel(Strings.general)))
                }
                EventResult.Dispatch(BookingFlow.Action.Book(reservation))
            }
            is BookingFlow.Action.Book -> {
                // With an existing booking overview that shows activity, the reservation is
                // created in the background and nothing is returned. Otherwise it is parked as
                // pending and the collector in init retries it once an overview arrives.
                val overview = bookingRepository.bookings().current()
                val hasBookings = overview != null && (
                    overview.summary.hasActiveBooking ||
                        !overview.upcoming.items.isNullOrEmpty() ||
                        !overview.pending.items.isNullOrEmpty()
                    )
                if (hasBookings) {
                    val reservation = action.reservation
                    viewModelScope.launch { bookingRepository.bookings().create(reservation) }
                    return null
                }
                state.update { it.copy(bookingPending = action.reservation) }
                EventResult.Effect(BookingFlow.Effect.PendingBooking)
            }
            BookingFlow.Action.RemoveGuest -> {
                state.update { it.copy(numberOfGuests = it.numberOfGuests - 1) }
                null
            }
            BookingFlow.Action.AddGuest -> {
                state.update { it.copy(numberOfGuests = it.numberOfGuests + 1) }
                null
            }
            BookingFlow.Action.UpdateComment -> {
                // The value must be a String; the cast throws on null or any other type.
                state.update { it.copy(comment = value as String) }
                null
            }
            is BookingFlow.Action.ContinueWithoutSubscription -> {
                val title = appContext?.getString(
                    R.string.l_booking_subscription_confirmButtoncontinueWithoutSubscriptionAlert_title
                ) ?: ""
                val message = appContext?.getString(
                    R.string.l_booking_subscription_confirmButtoncontinueWithoutSubscriptionAlert_message
                ) ?: ""
                val confirm = appContext?.getString(R.string.l_general_continue_) ?: ""
                val buttons = listOf(AlertProperties.Button(confirm, BookingFlow.Action.GoToStage(action.stage)))
                EventResult.Alert(AlertProperties(title, message, buttons, cancelLabel(Strings.general)))
            }
            is BookingFlow.Action.Payment -> {
                paymentViewModel.onEvent(action.event, value)
                null
            }
            is BookingFlow.Action.Pay -> {
                // Without entered payment data this does nothing, and only a successful payment
                // moves on.
                val paymentData = paymentViewModel.state.value.paymentData ?: return null
                val result = paymentViewModel.pay(paymentData)
                if (result is Outcome.Success) {
                    EventResult.Dispatch(BookingFlow.Action.GoToStage(action.stage))
                } else {
                    null
                }
            }
            BookingFlow.Action.Refresh -> {
                refresh()
                null
            }
            is BookingFlow.Action.OpenLink -> EventResult.Navigate(Destination.Link(action.url))
        }
    }

    /**
     * Builds the bookable start times at SLOT_STEP intervals within both the mealtime hours and
     * the opening hours of the day, skipping times already past.
     */
    fun getTimeSlots(
        restaurant: Restaurant,
        day: DateValue,
        hours: Restaurant.MealtimeHours,
        state: State
    ): List<ButtonProperties<BookingFlow.Action>> {
        val threshold = Timestamp(Clock.systemUTC().instant()).truncatedTo(DateUnit.MINUTE)
        val mealtime = state.selectedMealtime ?: preSelectedMealtime
        val dayOfWeek = state.selectedDay?.dayOfWeek ?: preSelectedDayOfWeek
        val nextSlot = nextBookableSlot(restaurant, state.selectedTime, mealtime, dayOfWeek, today)
        val selectedTime = state.selectedTime ?: nextSlot.time
        // With no opening hours for the weekday there are no slots, which also makes discountFor
        // return null.
        val openingHours = restaurant.openingHours
            ?.firstOrNull { DayOfWeek.valueOf(it.day) == dayOfWeek }
            ?: return emptyList()

        val slots = ArrayList<ButtonProperties<BookingFlow.Action>>()
        val mealStart = hours.start
        val opening = DateTime(day, openingHours.opens)
        // The first slot is the later of the mealtime start and the opening time. Both are read on
        // the given day and converted in the restaurant's time zone, so slot and last compare as
        // instants.
        var slot = day.atTime(mealStart).coerceAtLeast(opening).toTimestamp(restaurant.timeZone!!)
        val mealEnd = hours.end
        // A mealtime ending before it starts runs past midnight
        val mealEndDateTime = (if (mealEnd < mealStart) day.plus(1, DateUnit.DAY) else day).atTime(mealEnd)
        var closing = DateTime(day, openingHours.closes)
        // Opening later than closing means the restaurant closes after midnight. For example,
        // opening 18:00 and closing 02:00 moves closing to 02:00 of the next day.
        if (opening > closing) {
            closing = DateTime(closing.date.plus(1, DateUnit.DAY), closing.time)
        }
        // Slots stop at the earlier of mealtime end and closing, and last itself is excluded. For
        // example, mealtime 18:00–21:00 with closing at 20:30 gives 18:00, 18:15 … 20:15, which is
        // ten slots.
        val last = mealEndDateTime.coerceAtMost(closing).toTimestamp(restaurant.timeZone!!)
        while (slot < last) {
            // Only slots strictly after the current minute are offered, so a slot starting this
            // minute is already gone.
            if (slot > threshold) {
                val time = slot.toDateTime(restaurant.timeZone!!).time
                val label = DateFormatter.formatTime(time, 1)
                // The currently selected slot, or the next bookable one when nothing is selected,
                // gets a different style from the rest.
                val style = if (time == selectedTime) 4 else 1
                slots.add(ButtonProperties(label, style = style, action = BookingFlow.Action.SelectTime(time)))
            }
            slot = slot.plus(SLOT_STEP)
        }
        return slots
    }

    /**
     * A booking starts at Selection with two guests and no choices made.
     */
    data class State(
        val stage: BookingFlow.Stage = BookingFlow.Stage.Selection,
        val previousStage: Previous? = null,
        val selectedMealtime: Restaurant.Mealtime? = null,
        val selectedDay: DateValue? = null,
        val selectedTime: Time? = null,
        val monthsAhead: Int = 0,
        val numberOfGuests: Int = 2,
        val comment: String = "",
        val bookingPending: Reservation? = null,
        val bookingLoadingState: LoadingState = LoadingState.Idle
    ) {

        /**
         * Stages form a singly linked stack, newest first.
         */
        data class Previous(
            val stage: BookingFlow.Stage,
            val previous: Previous?
        )
    }

    companion object {
        /**
         * Both the slot spacing and the refresh tick of the output use this step.
         */
        private val SLOT_STEP = 15.minutes
    }
}
