/*
 * Builds the restaurant detail and booking screen by combining the restaurant list, this
 * restaurant's details, upcoming reservations, the user and a local week state into one stream of
 * BookingOutput. The week state holds the first day of a seven-day window that may start no later
 * than 41 days from today. The availability grid gives each mealtime and day a slot status (past,
 * closed, regular or discount) from opening hours, mealtime windows, special dates and per-date
 * table availability. When a date is passed in, a mealtime for it is recommended. View events
 * change the week state, trigger a refresh, or become actions and effects that read the latest
 * user and details.
 */
package app.booking

import com.renmedex.R
import app.buttonstyle.ButtonProperties
import app.cache.ScopedFlow
import app.domain.Address
import app.domain.Cuisine
import app.domain.DateType
import app.domain.Reservation
import app.domain.Restaurant
import app.util.toLocalDate
import email.DateFormatter.formatDate
import email.DateFormatter.formatDateTime
import email.DateFormatter.formatTime
import email.DateStyle
import app.localization.context as appContext
import app.localization.displayName
import app.localization.fullName
import app.model.AppDataStore
import app.reducer.Effect
import app.reducer.Reducer
import app.result.AsyncResult
import app.textfield.IconListProperties
import app.textfield.ImageSource
import app.icons.AppIcons
import app.ui.model.BottomSheetProperties
import app.ui.model.ToolbarProperties
import ui.roundedrect.ColorToken
import ui.roundedrect.TextStyleToken
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.datetime.toJavaDayOfWeek
import java.time.DayOfWeek
import kotlin.math.max
import kotlin.math.min
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.update
import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalTime
import kotlinx.datetime.minus
import kotlinx.datetime.plus
import kotlinx.datetime.toLocalDateTime
import app.ui.ImageItem

/**
 * selectedDate and mealTimes only feed the recommended mealtime; a null mealTimes allows every
 * mealtime except UNKNOWN.
 */
class RestaurantDetailViewModelImpl(
    val restaurantId: Int,
    val selectedDate: LocalDate?,
    val mealTimes: List<Restaurant.Mealtime>?,
    val repository: AppDataStore,
) : RestaurantBookingContract() {

    /**
     * The list is only searched for this restaurant's id, and a match there wins over the detail
     * response for header data.
     */
    val restaurants = createRefreshableFlow { repository.restaurantsModel.observeRestaurants(it) }
    /**
     * Shared eagerly with a replay of one, so collection starts at construction and handleAction
     * can read the latest details with firstOrNull instead of opening a new request.
     */
    val restaurantDetails = createRefreshableFlow {
        repository.restaurantsModel.restaurantFlow(restaurantId)
    }.shareIn(scope, SharingStarted.Eagerly, replay = 1)
    /**
     * Only the first non-cancelled reservation for this restaurant is used, to build the
     * reservation text.
     */
    val reservations = createRefreshableFlow { repository.reservationCache.observeUpcoming(it) }
    /**
     * The user value is ignored inside combine, but combine still waits for its first emission and
     * rebuilds on each new one; handleAction reads it to gate booking.
     */
    val user = createRefreshableFlow { repository.usersModel.user(it) }

    /**
     * startDate defaults to today at the moment the state is created, so a fresh State always
     * begins at the current week.
     */
    data class State(
        val startDate: LocalDate = Clock.System.now().toLocalDate()
    ) {
        companion object {
            // Latest date the week view may reach
            fun maxStartDate(): LocalDate {
                // Today plus 41 days gives 42 possible start days, six full weeks counting today.
                return Clock.System.now().toLocalDate().plus(41, DateTimeUnit.DAY)
            }
        }

        // Navigate to next week, returns null if it would pass the latest start date
        fun nextWeek(): State? {
            val newDate = startDate.plus(7, DateTimeUnit.DAY)
            // Example: with startDate at today+35 the new date is today+42, past the limit, so the
            // result is null and the caller keeps the old state.
            return if (newDate > maxStartDate()) null else copy(startDate = newDate)
        }

        // Navigate to previous week, returns null if already at or before today
        fun previousWeek(): State? {
            // Going back is only possible while the start lies after today.
            val currentDate = Clock.System.now().toLocalDate()
            return if (startDate > currentDate) {
                val newDate = startDate.minus(7, DateTimeUnit.DAY)
                // The step back is clamped to today. Example: start today+3 goes to today-4, which
                // is replaced by today.
                val adjustedDate = if (newDate < Clock.System.now().toLocalDate()) {
                    Clock.System.now().toLocalDate()
                } else {
                    newDate
                }
                copy(startDate = adjustedDate)
            } else {
                null
            }
        }
    }

    /**
     * Only the week navigation events change this flow, and each change rebuilds the whole output
     * through combine.
     */
    val mutableState = MutableStateFlow(State())

    // Combined flow for UI state
    override val state: ScopedFlow<BookingOutput> = ScopedFlow(
        scope,
        combine(
            restaurants.map { response -> response.data?.firstOrNull { it.id == restaurantId } }
                .distinctUntilChanged(),
            restaurantDetails,
            reservations,
            user,
            mutableState,
        ) { listedRestaurant, detailsResponse, reservationsResponse, _, state ->
            // Until the list or the detail call has the restaurant there is nothing to show.
            val restaurant = listedRestaurant ?: detailsResponse.data ?: return@combine null
            // Reservations with no restaurant never match, because the null id fails the equality
            // check.
            val reservation = reservationsResponse.data?.firstOrNull {
                it.restaurant?.id == restaurantId && it.status != Reservation.Status.CANCELLED
            }
            val details = detailsResponse.data
            // No grid is built until the detail response carries data, so days stays null while
            // loading or after an error.
            val days = if (details != null) {
                val startDate = state.startDate
                // The shown week is cut at the latest start date. Example: start today+38 would
                // end at today+44, so it ends at today+41 and shows four days.
                var endDate = startDate.plus(6, DateTimeUnit.DAY)
                val maxDate = State.maxStartDate()
                if (endDate > maxDate) {
                    endDate = maxDate
                }
                // Each hours entry becomes one column, with one slot per date in the window; a
                // null hours list also leaves days null.
                details.hours?.map { hours ->
                    val mealtimeText = hours.mealtime.displayName
                    val slots = (startDate..endDate).map { date ->
                        val day = date.dayOfWeek.toJavaDayOfWeek()
                        // Now is pushed forward by bookingTimeOffset plus one minute and read in
                        // the restaurant's time zone, so a window that ends within that lead
                        // already counts as past.
                        val now = (Clock.System.now() + bookingTimeOffset + 1.minutes)
                            .toLocalDateTime(details.timeZone!!)
                        // Opening hours are matched by comparing the stored day name, read as a
                        // java DayOfWeek, with the date's weekday.
                        val openingHours = details.openingHours?.firstOrNull { DayOfWeek.valueOf(it.day) == day }
                        val opensAt = openingHours?.startTime?.toSecondOfDay()
                        var closesAt = openingHours?.endTime?.toSecondOfDay()
                        // Hours that pass midnight end on the next day
                        if (opensAt != null && closesAt != null && opensAt > closesAt) {
                            // Example: open 18:00 (64800 s) and close 02:00 (7200 s) make closesAt
                            // 93600, so comparisons stay on one continuous axis.
                            closesAt += 86400
                        }
                        // The mealtime window is stretched past midnight the same way as the
                        // opening hours.
                        val windowStart = hours.startTime.toSecondOfDay()
                        var windowEnd = hours.endTime.toSecondOfDay()
                        if (windowStart > windowEnd) {
                            windowEnd += 86400
                        }
                        // The slot is the overlap of the mealtime window and the opening hours.
                        // Example: window 12:00–16:00 and opening 13:00–23:00 give 13:00–16:00; a
                        // day with no opening hours keeps the whole window.
                        val slotStart = max(windowStart, opensAt ?: 0)
                        val slotEnd = if (closesAt != null) min(windowEnd, closesAt) else windowEnd
                        val specialDate = details.specialDates?.firstOrNull { it.date == date }
                        val mealtime = hours.mealtime
                        // Checks run in a fixed order: empty overlap is Closed, then Past, then a
                        // weekday missing from details.days is Closed, and only then are special
                        // dates and tables read.
                        val status: SlotStatus = if (slotStart < slotEnd) {
                            // The past check uses the mealtime window end, not the clipped slot
                            // end.
                            if (date < now.date || date == now.date && now.time.toSecondOfDay() >= windowEnd) {
                                SlotStatus.Past
                            } else if (details.days?.firstOrNull { DayOfWeek.valueOf(it.day) == day } != null) {
                                // A CLOSED or NO_DISCOUNT special date overrides availability.
                                // Only another or no special date reads the day's availability.
                                when (specialDate?.type) {
                                    DateType.CLOSED -> SlotStatus.Closed
                                    DateType.NO_DISCOUNT -> SlotStatus.Regular
                                    DateType.UNKNOWN, null -> {
                                        // Availability is looked up first by date, then by
                                        // mealtime key; a missing date or mealtime gives a zero
                                        // discount.
                                        val availability = details.availableTables
                                            ?.firstOrNull { it.date == date }
                                            ?.tables
                                            ?.get(mealtime)
                                        // A mealtime without free places gets no discount
                                        val discount = if (availability != null && availability.availableTables == 0) {
                                            0
                                        } else {
                                            availability?.discount ?: 0
                                        }
                                        // A zero discount, whether absent, stored as zero or
                                        // forced to zero for a full mealtime, shows as Regular.
                                        if (discount != 0) SlotStatus.Discount(discount) else SlotStatus.Regular
                                    }
                                }
                            } else {
                                // The restaurant has opening hours for this slot but its weekday
                                // is not in details.days.
                                SlotStatus.Closed
                            }
                        } else {
                            SlotStatus.Closed
                        }
                        val startTime = LocalTime.fromSecondOfDay(slotStart)
                        // The end is wrapped back into a single day for display. Example: 93600 s
                        // becomes 7200 s, 02:00; the start never needs this because both of its
                        // inputs are under 86400.
                        val endTime = LocalTime.fromSecondOfDay(slotEnd % 86400)
                        val dayText = day.fullName
                        val dateText = formatDate(date, DateStyle.DAY_MONTH_NUMBER)
                        val statusColor = when (status) {
                            is SlotStatus.Discount -> ColorToken.PROMOTION
                            SlotStatus.Regular -> ColorToken.AVAILABLE
                            SlotStatus.Closed, SlotStatus.Past -> ColorToken.UNAVAILABLE
                        }.toThemeColor()
                        // A discount shows as its negative percentage; the other labels fall back
                        // to an empty string when no context is available.
                        val statusText = when (status) {
                            is SlotStatus.Discount -> "-${status.percent}%"
                            SlotStatus.Regular ->
                                appContext?.getString(R.string.l_restaurants_detail_discounts_noDiscount) ?: ""
                            SlotStatus.Closed ->
                                appContext?.getString(R.string.l_restaurants_detail_discounts_closed) ?: ""
                            SlotStatus.Past ->
                                appContext?.getString(R.string.l_restaurants_detail_discounts_past) ?: ""
                        }
                        // Only Regular and Discount slots can be selected.
                        val isBookable = status != SlotStatus.Closed && status != SlotStatus.Past
                        // A discount with no regular seats uses the discount-only wording;
                        // otherwise the mixed wording lists the percent, the discounted seats and
                        // the regular seats.
                        val selectionText = when (status) {
                            is SlotStatus.Discount -> if (status.regularSeats <= 0) {
                                appContext?.getString(R.string.l_restaurants_detail_bookingSelection_discount, "${status.percent}%") ?: ""
                            } else {
                                appContext?.getString(
                                    R.string.l_restaurants_detail_bookingSelection_mixed,
                                    "${status.percent}%",
                                    status.discountedSeats.toString(),
                                    status.regularSeats.toString(),
                                ) ?: ""
                            }
                            SlotStatus.Regular ->
                                appContext?.getString(R.string.l_restaurants_detail_bookingSelection_regular) ?: ""
                            SlotStatus.Closed, SlotStatus.Past ->
                                appContext?.getString(R.string.l_restaurants_detail_bookingSelection_notAvailable) ?: ""
                        }
                        // The selection colour follows the same split as the selection text, so a
                        // mixed discount shows the available colour, not the promotion colour.
                        val selectionColor = when (status) {
                            is SlotStatus.Discount -> if (status.regularSeats <= 0) {
                                ColorToken.PROMOTION.toThemeColor()
                            } else {
                                ColorToken.AVAILABLE.toThemeColor()
                            }
                            SlotStatus.Regular -> ColorToken.AVAILABLE.toThemeColor()
                            SlotStatus.Closed, SlotStatus.Past -> ColorToken.UNAVAILABLE.toThemeColor()
                        }
                        // Non-discount slots report zero.
                        val discount = (status as? SlotStatus.Discount)?.percent ?: 0
                        // Only Closed slots hide their times; Past slots still show the clipped
                        // start and end.
                        val timeText = if (status == SlotStatus.Closed) {
                            "-"
                        } else {
                            formatTime(startTime) + " - " + formatTime(endTime)
                        }
                        // The select event carries the mealtime, the weekday and the exact date so
                        // the booking step can open on this slot.
                        BookingOutput.AvailabilityDay(
                            dayText,
                            dateText,
                            statusColor,
                            statusText,
                            isBookable,
                            selectionText,
                            selectionColor,
                            discount,
                            timeText,
                            BookingEvent.SelectSlot(mealtime, day, date),
                        )
                    }
                    BookingOutput.AvailabilityColumn(mealtimeText, slots)
                }
            } else {
                null
            }

            val title = restaurant.name
            val description = restaurant.details ?: ""
            // Cuisine names are matched to the enum by name, and only the first entry's display
            // name is used; no cuisines gives an empty text.
            val cuisineText = restaurant.cuisines?.let { names ->
                names.map { name -> Cuisine.values().firstOrNull { it.name == name } }
                    .firstOrNull()
                    ?.displayName ?: ""
            } ?: ""
            val cuisineRow = IconListProperties(listOf(ImageSource.FileImage(AppIcons.cuisine)), cuisineText)
            // One price icon per price category step; a null or zero category gives no icons.
            val priceIcons = (0 until (restaurant.priceCategory ?: 0)).map { ImageSource.FileImage(AppIcons.price) }
            val priceRow = IconListProperties(
                priceIcons,
                appContext?.getString(R.string.l_restaurants_detail_prices_range) ?: "",
            )
            val infoRows = listOf(cuisineRow, priceRow)
            val menuButton = ButtonProperties<BookingEvent>(
                text = appContext?.getString(R.string.l_restaurants_detail_viewMenu) ?: "",
                icon = ImageSource.SystemImage(24),
                onClick = BookingEvent.ViewMenu,
            )
            // The menu button is offered only when the detail response has a menu link, so it
            // stays hidden while details load.
            val header = BottomSheetProperties(
                title,
                description,
                infoRows,
                if (details?.menu != null) menuButton else null,
            )
            val images = restaurant.images ?: emptyList()
            // A missing party size is shown as zero persons.
            val reservationText = if (reservation != null) {
                val dateTimeText = formatDateTime(reservation.date!!)
                val personsText = formatPersonCount(reservation.partySize ?: 0)
                appContext?.getString(R.string.l_restaurants_detail_reservation, dateTimeText, personsText) ?: ""
            } else {
                null
            }
            val mealtimeNames = restaurant.mealtimes?.map { it.displayName } ?: emptyList()
            // Loading reflects only the detail request, not the list, reservation or user
            // requests.
            val isLoading = detailsResponse is AsyncResult.LoadingResult
            val previousButton = ButtonProperties(
                icon = ImageSource.SystemImage(9, TextStyleToken.BODY_XL_STRONG.toTextStyle()),
                onClick = BookingEvent.PreviousWeek,
            )
            val nextButton = ButtonProperties(
                icon = ImageSource.SystemImage(10, TextStyleToken.BODY_XL_STRONG.toTextStyle()),
                onClick = BookingEvent.NextWeek,
            )
            val weekStartText = formatDate(state.startDate, DateStyle.DAY_MONTH)
            val weekEnd = state.startDate.plus(6, DateTimeUnit.DAY)
            val maxDate = State.maxStartDate()
            // The end date in the label is capped the same way as the grid, so both always show
            // the same last day.
            val weekText = weekStartText + " - " + formatDate(if (weekEnd > maxDate) maxDate else weekEnd, DateStyle.DAY_MONTH)
            // Each arrow is shown only when the matching State step would move, using the same
            // methods the event handlers call.
            val weekNavigation = ToolbarProperties(
                if (state.previousWeek() != null) previousButton else null,
                if (state.nextWeek() != null) nextButton else null,
                weekText,
            )
            val address = restaurant.address
            val location = address?.location
            val addressText = address?.let { formatAddress(it) } ?: ""
            // Only an error from the detail request surfaces as a message.
            val message = (detailsResponse as? AsyncResult.Error)?.error?.message

            // Preselected mealtime for the requested date, preferring a discounted one
            val selection = if (selectedDate != null) {
                val date = selectedDate
                // Preference order: the first allowed mealtime with a discount and free tables,
                // then the first allowed one with free tables, then the first allowed mealtime
                // listed in the details with a zero discount. The order follows the map's and
                // list's own iteration order.
                val mealtimeDiscount: Pair<Restaurant.Mealtime, Int>? = if (details != null) {
                    val allowedMealtimes = mealTimes
                        ?: Restaurant.Mealtime.values().filter { it != Restaurant.Mealtime.UNKNOWN }
                    val dayMealtimes = details.availableTables?.firstOrNull { it.date == date }?.tables
                    val entry = dayMealtimes?.let { mealtimes ->
                        mealtimes.entries.firstOrNull {
                            // A zero count of available tables rules out the entry, even when it
                            // carries a discount.
                            it.value.discount > 0 && it.value.availableTables != 0 && allowedMealtimes.contains(it.key)
                        } ?: mealtimes.entries.firstOrNull {
                            it.value.availableTables != 0 && allowedMealtimes.contains(it.key)
                        }
                    }
                    entry?.let { it.key to it.value.discount }
                        ?: details.mealtimes?.firstOrNull { allowedMealtimes.contains(it) }?.let { it to 0 }
                } else {
                    null
                }
                if (mealtimeDiscount != null) {
                    val mealtime = mealtimeDiscount.first
                    val mealtimeText = mealtime.displayName
                    // The recommendation shows the full date, while the grid uses the shorter
                    // day-month number style.
                    val dateText = formatDate(date, DateStyle.FULL)
                    val discount = mealtimeDiscount.second
                    val badgeText = if (discount > 0) {
                        appContext?.getString(R.string.l_booking_mealtime_discount, "$discount%") ?: ""
                    } else {
                        appContext?.getString(R.string.l_booking_mealtime_regular) ?: ""
                    }
                    val badgeColor = if (discount > 0) {
                        ColorToken.PROMOTION.toThemeColor()
                    } else {
                        ColorToken.AVAILABLE.toThemeColor()
                    }
                    BookingOutput.BookingSelection.Recommendation(
                        mealtimeText,
                        dateText,
                        BookingOutput.BookingSelection.Recommendation.Footer(badgeText, badgeColor),
                        BookingEvent.SelectSlot(mealtime, date.dayOfWeek.toJavaDayOfWeek(), date),
                    )
                } else {
                    // There is no candidate, either because details have not loaded or because
                    // nothing passes the mealtime filter.
                    BookingOutput.BookingSelection.NoSelection
                }
            } else {
                BookingOutput.BookingSelection.NoSelection
            }
            val phone = restaurant.phone
            // A blank phone is treated as absent, the same as null.
            val phoneText = if (phone == null || phone.isBlank()) null else phone
            val website = restaurant.email
            // A blank value is treated as absent, the same as for the phone.
            val websiteText = if (website == null || website.isBlank()) null else website
            BookingOutput(
                header,
                images,
                reservationText,
                mealtimeNames,
                isLoading,
                weekNavigation,
                days,
                location,
                addressText,
                message,
                selection,
                phoneText,
                websiteText,
            )
        }.filterNotNull()
    )

    override suspend fun handleEventWithValue(
        event: BookingEvent,
        value: Any?
    ): Reducer.Result<Action, BookingEvent>? {
        // The extra value is ignored; every event goes through handleAction.
        return handleAction(event)
    }

    suspend fun handleAction(event: BookingEvent): Reducer.Result<Action, BookingEvent>? {
        // Both reads suspend until their flow has emitted once, then use the latest value.
        val currentUser = user.firstOrNull()?.data
        val details = restaurantDetails.firstOrNull()?.data
        return when (event) {
            is BookingEvent.SelectSlot -> {
                // Without a loaded user the sheet is dismissed instead of opening the booking
                // step.
                if (currentUser == null) {
                    Reducer.Result.Emit(Action.Dismiss)
                } else {
                    Reducer.Result.Emit(
                        Action.ShowBookRestaurant(restaurantId, event.day, event.mealtime, event.date)
                    )
                }
            }
            // With no details or no menu the URL effect gets an empty string.
            BookingEvent.ViewMenu -> Reducer.Result.Effect(Effect.OpenUrl(details?.menu ?: ""))
            BookingEvent.NextWeek -> {
                // A null step means the week limit was reached, so the current state is kept and
                // no new output is emitted.
                mutableState.update { it.nextWeek() ?: it }
                null
            }
            BookingEvent.PreviousWeek -> {
                mutableState.update { it.previousWeek() ?: it }
                null
            }
            BookingEvent.Retry -> {
                // Retry reloads the flows made with createRefreshableFlow and returns no action.
                refresh()
                null
            }
            // Close and Back produce no action here.
            BookingEvent.Close, BookingEvent.Back -> null
        }
    }
}

/** One line: street with numbers, suburb, postal code and city, state, country name. */
private fun formatAddress(address: Address): String = listOfNotNull(
    listOfNotNull(address.street, address.exteriorNumber, address.interiorNumber).joinToString(" ").takeIf { it.isNotBlank() },
    address.suburb,
    listOfNotNull(address.postalCode, address.city).joinToString(" ").takeIf { it.isNotBlank() },
    address.state,
    address.country?.let { countryName(it) },
).joinToString(", ")

/**
 * The code is matched without regard to case, so "MX" and "mx" give the same result; an unknown
 * code, or a missing context, returns the code unchanged.
 */
private fun countryName(code: String): String = when (code.lowercase()) {
    "mx" -> appContext?.getString(R.string.l_countries_mx)
    "nl" -> appContext?.getString(R.string.l_countries_nl)
    else -> null
} ?: code

/**
 * The label is appended without plural handling, so a missing context leaves only the number and a
 * trailing space.
 */
private fun formatPersonCount(count: Int): String =
    "$count " + (appContext?.getString(R.string.l_booking_confirm_guests) ?: "")
