/*
 * Builds the screen state for a list of upcoming or past reservations, picking the data source
 * once from the time period. The reservations, the user's role, the user profile and a timed
 * "active reservation" are combined into one Output. That Output holds either an empty-state
 * message or list items with an optional active-reservation card, plus the reservations' error
 * message. handleEvent sends reservation actions to the reservation cache and then refreshes. It
 * also answers an options request with an alert dialog whose buttons feed action events back into
 * handleEvent. All text is looked up through the localization context and falls back to an empty
 * string.
 */
package app.reservations

import api.TimePeriod
import app.buttonstyle.TooltipProperties
import app.domain.Location
import app.domain.Subscription
import app.localization.displayName
import app.localization.fullName
import app.localization.generalClose
import app.localization.reservationsListConfirmed
import app.loading.LoadingState
import app.reducer.Reducer
import app.result.AsyncResult
import app.ui.component.AlertProperties
import ui.roundedrect.ColorToken
import com.renmedex.R
import app.domain.Reservation
import app.domain.User
import errors.ServerError
import email.DateFormatter
import email.DateStyle
import email.TimeStyle
import app.images.Images
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toJavaDayOfWeek
import kotlinx.datetime.toLocalDateTime
import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours
import app.localization.Strings
import app.model.AppDataStore
import app.cache.ScopedFlow
import app.textfield.ImageSource

/**
 * The opt-in covers flatMapLatest, which restarts the active-reservation timer each time a new
 * reservations result arrives.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class ReservationListViewModelImpl(
    timePeriod: TimePeriod,
    private val repository: AppDataStore
) : ReservationsState() {
    /**
     * The source is chosen once at construction. Each branch passes the refresh flag it is given
     * straight to the matching reservation cache observer.
     */
    private val reservations: Flow<AsyncResult<List<Reservation>, ServerError>> =
        createRefreshableFlow(
            when (timePeriod) {
                TimePeriod.FUTURE -> { refresh: Boolean -> repository.reservationCache.observeUpcoming(refresh) }
                TimePeriod.PAST -> { refresh: Boolean -> repository.reservationCache.observePast(refresh) }
            }
        )

    /**
     * Only refreshSuspending reads this. distinctUntilChanged drops repeated equal states so that
     * the waiter sees only transitions.
     */
    private val loadingState: Flow<LoadingState> =
        reservations
            .map { reservationsResult ->
                reservationsResult.loadingState
            }
            .distinctUntilChanged()

    /**
     * The profile supplies the avatar, the first and last name and the subscription status for the
     * active-reservation card.
     */
    private val user: Flow<AsyncResult<User, ServerError>> =
        createRefreshableFlow { refresh: Boolean -> repository.usersModel.user(refresh) }

    // Emits the reservation that starts within two hours of now, waiting for the next one if needed
    private val _activeReservation: Flow<Reservation?> =
        reservations.flatMapLatest { reservationsResult ->
            val reservations =
                reservationsResult.data?.filter { it.status != Reservation.Status.CANCELLED }
            // flatMapLatest builds a new inner flow for each reservations result and cancels the
            // previous one, along with any delay it is waiting in, when fresh data arrives.
            flow<Reservation?> {
                // When the result carries no data, there is no active reservation to show.
                if (reservations == null) {
                    emit(null)
                    return@flow
                }
                // now is captured once for the whole scan. The later delays re-read the clock so
                // that time already spent counts against them.
                val now = Clock.System.now()
                // Reservations are checked in list order and the first match ends the flow.
                // Entries with no start time are skipped.
                for (reservation in reservations) {
                    val startTime = reservation.startTime ?: continue
                    // Inside the window, which runs from two hours before to two hours after the
                    // start. Example: start 18:00, now 17:00 gives emit, then wait until 20:00,
                    // then emit null.
                    if (startTime > now - 2.hours && startTime < now + 2.hours) {
                        emit(reservation)
                        delay((startTime + 2.hours) - Clock.System.now())
                        emit(null)
                        return@flow
                    }
                    // Example: start 18:00, now 15:00 gives untilActive = 1h, so null is shown
                    // until 16:00, then the reservation until 20:00. A start more than two hours
                    // past gives a non-positive value, and the scan moves on.
                    val untilActive = (startTime - 2.hours) - now
                    if (untilActive > Duration.ZERO) {
                        emit(null)
                        delay(untilActive)
                        emit(reservation)
                        delay((startTime + 2.hours) - Clock.System.now())
                        emit(null)
                        return@flow
                    }
                }
                // Reached when every start is either missing or already past its window.
                emit(null)
            }
        }

    /**
     * combine re-runs this block whenever any of the four sources emits, once each of them has
     * emitted at least once.
     */
    private val _output: ScopedFlow<Output> =
        combine(
            reservations,
            repository.role,
            user,
            _activeReservation
        ) { reservations, role, user, activeReservation ->
            fun pastItem(
                reservation: Reservation,
                time: String,
                status: Reservation.Status,
                changedAt: String
            ): Output.ReservationItem.ReservationStatus? {
                // pastItem builds a status row and returns null for statuses or actors it does not
                // handle, so the mapNotNull caller drops those entries. A missing restaurant name
                // gives a title like " - time".
                val title = "${reservation.restaurant?.name ?: ""} - $time"
                val statusModel =
                    when (status) {
                        // A request that was never confirmed keeps the discount badge and shows
                        // the "never confirmed" subtitle with the reservation time.
                        Reservation.Status.REQUESTED -> Output.ReservationItem.Status(
                            discountText(reservation),
                            discountTint(reservation),
                            getStringOrEmpty(R.string.l_reservations_list_neverConfirmed, time),
                            null
                        )
                        // Confirmed entries show the discount badge and the time of the latest
                        // recorded change.
                        Reservation.Status.CONFIRMED -> Output.ReservationItem.Status(
                            discountText(reservation),
                            discountTint(reservation),
                            Strings.reservations.list.reservationsListConfirmed(changedAt),
                            null
                        )
                        // A cancelled entry is always tinted with the alert color. The first entry
                        // of the change list decides which actor's subtitle is shown.
                        Reservation.Status.CANCELLED -> {
                            val statusTitle = getStringOrEmpty(R.string.l_reservations_list_cancelled)
                            val color = ColorToken.ALERT.toThemeColor()
                            // The !! makes a missing change list throw here rather than return
                            // null.
                            val changes = reservation.changes!!
                            val subtitle =
                                when (changes.first().by) {
                                    Reservation.Change.Actor.USER ->
                                        getStringOrEmpty(R.string.l_reservations_list_cancelledUser, changedAt)
                                    Reservation.Change.Actor.OWNER ->
                                        getStringOrEmpty(R.string.l_reservations_list_cancelledOwner, changedAt)
                                    Reservation.Change.Actor.ADMIN ->
                                        getStringOrEmpty(R.string.l_reservations_list_cancelledAdmin, changedAt)
                                    Reservation.Change.Actor.SYSTEM ->
                                        getStringOrEmpty(R.string.l_reservations_list_cancelledSystem, changedAt)
                                    else -> return null
                                }
                            // The reason name is lower-cased and matched to a localized text, and
                            // anything unmatched becomes "". For OTHER the footer keeps only the
                            // comment. For UNKNOWN no footer is shown at all.
                            val reason =
                                changes.firstOrNull()?.reason?.let { reason ->
                                    val reasonText =
                                        when (reason.name.lowercase()) {
                                            "closed" -> getStringOrEmpty(R.string.l_reservations_reasons_closed)
                                            "unkown" -> getStringOrEmpty(R.string.l_reservations_reasons_unkown)
                                            "holidays" -> getStringOrEmpty(R.string.l_reservations_reasons_holidays)
                                            "other" -> getStringOrEmpty(R.string.l_reservations_reasons_other)
                                            "account_deleted" ->
                                                getStringOrEmpty(R.string.l_reservations_reasons_account_deleted)
                                            "no_tables_available" ->
                                                getStringOrEmpty(R.string.l_reservations_reasons_no_tables_available)
                                            else -> null
                                        } ?: ""
                                    Output.ReservationItem.Status.Footer(
                                        reasonText.takeIf { reason != Reservation.Change.Reason.OTHER },
                                        changes.firstOrNull()?.comment
                                    ).takeIf { reason != Reservation.Change.Reason.UNKNOWN }
                                }
                            Output.ReservationItem.Status(statusTitle, color, subtitle, reason)
                        }
                        // No-show rows use fixed localized texts in the alert color and have no
                        // footer.
                        Reservation.Status.NO_SHOW -> Output.ReservationItem.Status(
                            getStringOrEmpty(R.string.l_reservations_list_noShow_title),
                            ColorToken.ALERT.toThemeColor(),
                            getStringOrEmpty(R.string.l_reservations_list_noShow_subtitle),
                            null
                        )
                        else -> return null
                    }
                // A missing id becomes 0. The same fallback is used for the options event and the
                // active card.
                return Output.ReservationItem.ReservationStatus(reservation.id ?: 0, title, statusModel)
            }

            // Without a role, the sign-in prompt is shown no matter what reservations are loaded.
            val content: Output.ContentState =
                if (role == null) {
                    Output.ContentState.Empty(getStringOrEmpty(R.string.l_reservations_list_empty_signIn))
                } else {
                    val list = reservations.data
                    // The active card is built only when both the active reservation and its date
                    // are present.
                    val activeDate = activeReservation?.date
                    val active =
                        if (activeReservation != null && activeDate != null) {
                            // The trial label appears only while the user's subscription status is
                            // TRIALING. Missing user fields become null or empty strings.
                            Output.ActiveReservation(
                                activeReservation.id ?: 0,
                                DateFormatter.formatTime(activeDate.time, TimeStyle.HOUR_MINUTE),
                                activeReservation.restaurant?.name ?: "",
                                user.data?.avatarUrl,
                                Images.activeReservation,
                                getStringOrEmpty(R.string.l_reservations_list_trial)
                                    .takeIf { user.data?.subscription?.status == Subscription.Status.TRIALING },
                                activeReservation.id.toString(),
                                DateFormatter.formatDate(activeDate.date, DateStyle.MEDIUM),
                                DateFormatter.formatTime(activeDate.time, TimeStyle.SHORT),
                                activeReservation.partySize?.toString() ?: "",
                                user.data?.firstName ?: "",
                                user.data?.lastName ?: "",
                                Output.ActiveReservation.Link(
                                    getStringOrEmpty(R.string.l_reservations_list_links_rules),
                                    AppLinks().rules
                                )
                            )
                        } else {
                            null
                        }

                    // Entries with no status, no restaurant time zone or no date are dropped
                    // before anything is shown for them.
                    val reservationItems =
                        list?.mapNotNull { reservation ->
                            val status = reservation.status
                            val restaurant = reservation.restaurant
                            if (status == null || restaurant?.timeZone == null) {
                                return@mapNotNull null
                            }
                            // changedAt comes from the first change's creation instant, shown in
                            // the device's time zone. The !! throws if a kept reservation has no
                            // change list.
                            val changedAt =
                                DateFormatter.formatDateTime(
                                    reservation.changes!!.first().createdAt
                                        .toLocalDateTime(TimeZone.currentSystemDefault())
                                )
                            val date = reservation.date ?: return@mapNotNull null
                            val time = DateFormatter.formatDateTime(date)
                            // In the upcoming list, requested and confirmed entries get full
                            // cards, cancelled and no-show entries reuse the past-style row, and
                            // other statuses are dropped. In the past list, every entry goes
                            // through pastItem.
                            when (timePeriod) {
                                TimePeriod.FUTURE ->
                                    when (status) {
                                        Reservation.Status.REQUESTED,
                                        Reservation.Status.CONFIRMED -> {
                                            val id = reservation.id ?: 0
                                            // Upcoming cards require a party size, and the !!
                                            // throws when it is missing.
                                            val partySize = reservation.partySize!!
                                            // A requested entry shows "pending" in the alert color
                                            // with the request time. A confirmed one shows the
                                            // discount badge.
                                            val statusModel =
                                                if (status == Reservation.Status.REQUESTED) {
                                                    Output.ReservationItem.Status(
                                                        getStringOrEmpty(R.string.l_reservations_list_pending),
                                                        ColorToken.ALERT.toThemeColor(),
                                                        getStringOrEmpty(
                                                            R.string.l_reservations_list_requestedDate,
                                                            changedAt
                                                        ),
                                                        null
                                                    )
                                                } else {
                                                    Output.ReservationItem.Status(
                                                        discountText(reservation),
                                                        discountTint(reservation),
                                                        Strings.reservations.list.reservationsListConfirmed(changedAt),
                                                        null
                                                    )
                                                }
                                            // The more-button dispatches ShowOptions with this id,
                                            // which handleEvent turns into the action dialog.
                                            val options =
                                                TooltipProperties<Event>(
                                                    icon = ImageSource.FileImage(Images.more),
                                                    label = getStringOrEmpty(R.string.l_reservations_options),
                                                    onClick = Event.ShowOptions(reservation.id ?: 0)
                                                )
                                            // The calendar event falls back to the current instant
                                            // when the start time is missing.
                                            val calendarEvent =
                                                Output.ReservationItem.CalendarEventInfo(
                                                    getStringOrEmpty(
                                                        R.string.l_reservations_list_calendarEvent_title,
                                                        reservation.mealtime?.displayName ?: "",
                                                        restaurant?.name ?: ""
                                                    ),
                                                    reservation.startTime ?: Clock.System.now(),
                                                    restaurant?.address
                                                )
                                            // The discount is shown only when it lies in 1..100.
                                            // For example, 15 becomes "15%", while 0 or 150 gives
                                            // no badge. A missing address location falls back to a
                                            // default Location().
                                            Output.ReservationItem.Reservation(
                                                id,
                                                date.dayOfWeek.toJavaDayOfWeek().fullName,
                                                date.dayOfMonth.toString(),
                                                DateFormatter.formatDate(date.date, DateStyle.MONTH),
                                                reservation.discount?.takeIf { it in 1..100 }?.let { "$it%" },
                                                partySize.toString(),
                                                DateFormatter.formatTime(date.time, TimeStyle.SHORT),
                                                restaurant?.images?.firstOrNull(),
                                                restaurant?.name ?: "",
                                                restaurant?.address?.formatted(AddressFormat.COMPACT) ?: "",
                                                statusModel,
                                                options,
                                                calendarEvent,
                                                restaurant?.address?.location ?: Location()
                                            )
                                        }
                                        Reservation.Status.CANCELLED,
                                        Reservation.Status.NO_SHOW -> pastItem(reservation, time, status, changedAt)
                                        else -> null
                                    }
                                TimePeriod.PAST -> pastItem(reservation, time, status, changedAt)
                            }
                        } ?: emptyList()

                    // This is also reached when reservations exist but every one was filtered out
                    // above. The empty text follows the time period.
                    if (reservationItems.isEmpty()) {
                        Output.ContentState.Empty(
                            when (timePeriod) {
                                TimePeriod.FUTURE -> getStringOrEmpty(R.string.l_reservations_list_empty_noUpcoming)
                                TimePeriod.PAST -> getStringOrEmpty(R.string.l_reservations_list_empty_noPast)
                            }
                        )
                    } else {
                        // The active card is shown only alongside a non-empty list.
                        Output.ContentState.Items(reservationItems, active)
                    }
                }

            // The error message comes from the reservations result alone.
            Output(content, reservations.loadingState.errorMessage)
        }.let { ScopedFlow(scope, it) }

    /**
     * The getter returns the same scoped flow instance on every access.
     */
    override val state: ScopedFlow<Output>
        get() = _output

    /**
     * Starts a refresh, then suspends until the reservations' loading state reports that it is not
     * loading.
     */
    override suspend fun refreshSuspending() {
        refresh()
        loadingState.filterNot { it.isLoading }.first()
    }

    /**
     * Only ShowOptions produces a result, a dialog. All other paths return null.
     */
    override suspend fun handleEvent(event: Event): Reducer.Result<Unit, Event>? {
        when (event) {
            is Event.ReservationEvent -> {
                // The action is sent with two null extra arguments, followed by a refresh so the
                // list picks up the new status.
                repository
                    .reservationCache
                    .performAction(
                        event.reservationId,
                        event.event,
                        null,
                        null
                    )
                refresh()
                return null
            }

            is Event.ShowOptions -> {
                // No dialog opens when there is no role, no loaded list, or no reservation with
                // the requested id.
                repository
                    .role
                    .first()
                    ?: return null

                val reservationList =
                    reservations.map { it.data }.first()
                        ?: return null

                val reservation =
                    reservationList.find { it.id == event.reservationId }
                        ?: return null

                // The buttons come from every enabled Action whose roles include the reservation's
                // current status. Each label is matched from the lower-cased action name, and
                // unmatched names get "". Each button sends a ReservationEvent back into
                // handleEvent.
                val alert =
                    AlertProperties(
                        getStringOrEmpty(R.string.l_reservations_list_actions_title),
                        null,
                        Reservation.Action.values()
                            .filter {
                                it.roles.contains(reservation.status) &&
                                    it.enabled
                            }
                            .map {
                                AlertProperties.Button(
                                    when (it.name.lowercase()) {
                                        "cancel" -> getStringOrEmpty(R.string.l_reservations_actions_cancel)
                                        "no_show" -> getStringOrEmpty(R.string.l_reservations_actions_noShow)
                                        "book" -> getStringOrEmpty(R.string.l_reservations_actions_book)
                                        "confirm" -> getStringOrEmpty(R.string.l_reservations_actions_confirm)
                                        "decline" -> getStringOrEmpty(R.string.l_reservations_actions_decline)
                                        else -> null
                                    } ?: "",
                                    Event.ReservationEvent(
                                        event.reservationId,
                                        it
                                    ),
                                    1
                                )
                            },
                        Strings.general.generalClose
                    )

                return Reducer.Result.Dialog(alert)
            }
        }
        return null
    }

    /**
     * When there is no localization context, this returns "", so the screen shows blank text
     * instead of failing.
     */
    private fun getStringOrEmpty(id: Int): String =
        app.localization.context?.getString(id) ?: ""

    /**
     * The format arguments are spread into the resource string's placeholders, and the same empty
     * fallback applies.
     */
    private fun getStringOrEmpty(id: Int, vararg args: Any): String =
        app.localization.context?.getString(id, *args) ?: ""
}
