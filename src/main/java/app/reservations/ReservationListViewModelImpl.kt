package app.reservations

import app.ui.component.AlertProperties
import buttons.ActionButton
import com.renmedex.R
import domain.Coordinates
import app.domain.Reservation
import domain.User
import errors.ServerError
import formatting.DateFormat
import formatting.formatted
import images.Images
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
import kotlinx.datetime.toLocalDateTime
import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours
import links.AppLinks
import localization.Formatters
import localization.Localization
import app.localization.Strings
import app.model.AppDataStore
import result.AsyncResult
import result.LoadState
import app.cache.ScopedFlow
import style.ColorStyle
import style.toColor
import app.textfield.ImageSource
import viewmodel.ViewModelAction

@OptIn(ExperimentalCoroutinesApi::class)
class ReservationListViewModelImpl(
    timePeriod: TimePeriod,
    private val repository: AppDataStore
) : ReservationListViewModel() {
    /**
     * The source is chosen once at construction. The time period cannot change for this instance.
     */
    private val reservations: Flow<AsyncResult<List<Reservation>, ServerError>> =
        createRefreshableFlow(
            when (timePeriod) {
                TimePeriod.UPCOMING -> repository.reservations()::upcomingReservations
                TimePeriod.PAST -> repository.reservations()::pastReservations
            }
        )

    /**
     * Duplicates are dropped, so waiting code sees only transitions between load states.
     */
    private val loadingState: Flow<LoadState> =
        reservations
            .map { reservationsResult ->
                reservationsResult.loadingState
            }
            .distinctUntilChanged()

    private val user: Flow<AsyncResult<User, ServerError>> =
        createRefreshableFlow(repository.user()::user)

    // Emits the reservation that starts within two hours of now, waiting for the next one if needed
    private val _activeReservation: Flow<Reservation?> =
        reservations.flatMapLatest { reservationsResult ->
            val reservations =
                reservationsResult.data?.filter { it.status != Reservation.Status.CANCELLED }
            // The first value is always emitted without any delay, because the combine below emits
            // nothing until every source has emitted once.
            flow<Reservation?> {
                // Data is null until the reservations have loaded. Null is emitted so the combine
                // is not held back.
                if (reservations == null) {
                    emit(null)
                    return@flow
                }
                val now = Clock.System.now()
                // Only the first match in list order counts, whether it is active now or becomes
                // active later. Later reservations are never considered.
                for (reservation in reservations) {
                    val startTime = reservation.startTime ?: continue
                    // The window is open on both ends and spans four hours. For a 19:00 start, now
                    // = 17:30 gives an active reservation, while now = 21:00 does not.
                    if (startTime > now - 2.hours && startTime < now + 2.hours) {
                        emit(reservation)
                        return@flow
                    }
                    // If the start is 19:00 and now is 16:00, this is one hour, so the reservation
                    // is emitted at 17:00. A start more than two hours in the past gives a
                    // negative value, and the loop moves on.
                    val untilActive = (startTime - 2.hours) - now
                    if (untilActive > Duration.ZERO) {
                        // Null is emitted before waiting so the list can render while the timer
                        // runs. flatMapLatest cancels this delay whenever the reservations emit
                        // again.
                        emit(null)
                        delay(untilActive)
                        emit(reservation)
                        return@flow
                    }
                }
                emit(null)
            }
        }

    /**
     * role comes from the model helper and decides between the sign-in message and the list. user
     * only supplies the active-reservation card fields.
     */
    private val _output: ScopedFlow<Output> =
        combine(
            reservations,
            repository.modelHelper(),
            user,
            _activeReservation
        ) { reservations, role, user, activeReservation ->
            fun pastItem(
                reservation: Reservation,
                time: String,
                status: Reservation.Status,
                changedAt: String
            ): Output.Item.Past? {
                // When the restaurant name is missing, the title still starts with the separator,
                // for example " - 19:00".
                val title = "${reservation.restaurant?.name ?: ""} - $time"
                val statusModel =
                    when (status) {
                        Reservation.Status.REQUESTED -> Output.Item.Status(
                            StatusLabels.title(reservation),
                            StatusLabels.color(reservation),
                            getStringOrEmpty(R.string.l_reservations_list_neverConfirmed, time),
                            null
                        )
                        Reservation.Status.CONFIRMED -> Output.Item.Status(
                            StatusLabels.title(reservation),
                            StatusLabels.color(reservation),
                            Localization.statusDate(Strings.reservations.list, changedAt),
                            null
                        )
                        Reservation.Status.CANCELLED -> {
                            val statusTitle = getStringOrEmpty(R.string.l_reservations_list_cancelled)
                            val color = ColorStyle.ALERT.toColor()
                            // A cancelled reservation must have a change history. Null changes
                            // throw here, and an empty list throws at first().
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
                                    // An OTHER reason shows only the free-text comment, without
                                    // preset text. An UNKNOWN reason drops the reason block
                                    // entirely.
                                    Output.Item.Status.Reason(
                                        reasonText.takeIf { reason != Reservation.Change.Reason.OTHER },
                                        changes.firstOrNull()?.comment
                                    ).takeIf { reason != Reservation.Change.Reason.UNKNOWN }
                                }
                            Output.Item.Status(statusTitle, color, subtitle, reason)
                        }
                        Reservation.Status.NO_SHOW -> Output.Item.Status(
                            getStringOrEmpty(R.string.l_reservations_list_noShow_title),
                            ColorStyle.ALERT.toColor(),
                            getStringOrEmpty(R.string.l_reservations_list_noShow_subtitle),
                            null
                        )
                        else -> return null
                    }
                // A missing id maps to 0, and the options event uses the same fallback.
                return Output.Item.Past(reservation.id ?: 0, title, statusModel)
            }

            val content: Output.Content =
                if (role == null) {
                    Output.Content.Empty(getStringOrEmpty(R.string.l_reservations_list_empty_signIn))
                } else {
                    val list = reservations.data
                    val activeDate = activeReservation?.date
                    val active =
                        if (activeReservation != null && activeDate != null) {
                            Output.ActiveReservation(
                                activeReservation.id ?: 0,
                                DateFormat.formatTime(activeDate.time, 2),
                                activeReservation.restaurant?.name ?: "",
                                user.data?.cardNumber,
                                Images.activeReservation,
                                getStringOrEmpty(R.string.l_reservations_list_trial)
                                    .takeIf { user.data?.subscription?.isTrial() == true },
                                activeReservation.id.toString(),
                                DateFormat.formatDate(activeDate.date, 1),
                                DateFormat.formatTime(activeDate.time, 1),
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

                    val reservationItems =
                        list?.mapNotNull { reservation ->
                            val status = reservation.status
                            val restaurant = reservation.restaurant
                            // Items without a status or a restaurant time zone are skipped
                            // silently. The time zone itself is not used in this block.
                            if (status == null || restaurant?.timeZone == null) {
                                return@mapNotNull null
                            }
                            // This is computed before any status-specific check, so every listed
                            // reservation needs a non-empty change history. It is shown in the
                            // device's current time zone.
                            val changedAt =
                                DateFormat.format(
                                    reservation.changes!!.first().createdAt
                                        .toLocalDateTime(TimeZone.currentSystemDefault())
                                )
                            val date = reservation.date ?: return@mapNotNull null
                            val time = DateFormat.format(date)
                            // The upcoming list still shows cancelled and no-show entries, using
                            // the past layout. The past list passes every status to pastItem,
                            // which keeps only the four handled ones.
                            when (timePeriod) {
                                TimePeriod.UPCOMING ->
                                    when (status) {
                                        Reservation.Status.REQUESTED,
                                        Reservation.Status.CONFIRMED -> {
                                            val id = reservation.id ?: 0
                                            // Requested and confirmed reservations must carry a
                                            // party size. If it is null, this throws.
                                            val partySize = reservation.partySize!!
                                            val statusModel =
                                                if (status == Reservation.Status.REQUESTED) {
                                                    Output.Item.Status(
                                                        getStringOrEmpty(R.string.l_reservations_list_pending),
                                                        ColorStyle.ALERT.toColor(),
                                                        getStringOrEmpty(
                                                            R.string.l_reservations_list_requestedDate,
                                                            changedAt
                                                        ),
                                                        null
                                                    )
                                                } else {
                                                    Output.Item.Status(
                                                        StatusLabels.title(reservation),
                                                        StatusLabels.color(reservation),
                                                        Localization.statusDate(Strings.reservations.list, changedAt),
                                                        null
                                                    )
                                                }
                                            val options =
                                                ActionButton<Event>(
                                                    image = ImageSource.Resource(Images.more),
                                                    title = getStringOrEmpty(R.string.l_reservations_options),
                                                    action = Event.ShowOptionsAction(reservation.id ?: 0)
                                                )
                                            val calendarEvent =
                                                Output.Item.CalendarEvent(
                                                    getStringOrEmpty(
                                                        R.string.l_reservations_list_calendarEvent_title,
                                                        Formatters.dineInType(reservation.dineInType),
                                                        restaurant?.name ?: ""
                                                    ),
                                                    reservation.startTime ?: Clock.System.now(),
                                                    restaurant?.address
                                                )
                                            Output.Item.Upcoming(
                                                id,
                                                Formatters.dayOfWeek(date.dayOfWeek),
                                                date.dayOfMonth.toString(),
                                                DateFormat.formatDate(date.date, 2),
                                                reservation.discount?.takeIf { it in 1..100 }?.let { "$it%" },
                                                partySize.toString(),
                                                DateFormat.formatTime(date.time, 1),
                                                restaurant?.images?.firstOrNull(),
                                                restaurant?.name ?: "",
                                                restaurant?.address?.formatted(AddressFormat.COMPACT) ?: "",
                                                statusModel,
                                                options,
                                                calendarEvent,
                                                restaurant?.address?.coordinates ?: Coordinates()
                                            )
                                        }
                                        Reservation.Status.CANCELLED,
                                        Reservation.Status.NO_SHOW -> pastItem(reservation, time, status, changedAt)
                                        else -> null
                                    }
                                TimePeriod.PAST -> pastItem(reservation, time, status, changedAt)
                            }
                        } ?: emptyList()

                    // The empty message also appears when reservations exist but every one was
                    // filtered out above.
                    if (reservationItems.isEmpty()) {
                        Output.Content.Empty(
                            when (timePeriod) {
                                TimePeriod.UPCOMING -> getStringOrEmpty(R.string.l_reservations_list_empty_noUpcoming)
                                TimePeriod.PAST -> getStringOrEmpty(R.string.l_reservations_list_empty_noPast)
                            }
                        )
                    } else {
                        Output.Content.Items(reservationItems, active)
                    }
                }

            // The message comes from the reservations load state only. User load errors are not
            // surfaced here.
            Output(content, reservations.loadingState.message)
        }.toScopedState()

    override val output: ScopedFlow<Output>
        get() = _output

    /**
     * Suspends until the reservations load state reports not loading. The user flow is not
     * awaited.
     */
    override suspend fun suspendRefresh() {
        refresh()
        loadingState.filterNot { it.isLoading }.first()
    }

    override suspend fun handleEvent(event: Event): ViewModelAction.Result<Unit, Event>? {
        when (event) {
            is Event.ReservationEventAction -> {
                repository
                    .reservations()
                    .performAction(
                        event.reservationId,
                        event.event,
                        null,
                        null
                    )
                // Refreshing after the action reloads the list, so the changed status shows up.
                refresh()
                return null
            }

            is Event.ShowOptionsAction -> {
                // Options open only when the model helper has a value, which is the same condition
                // that shows the list.
                repository
                    .modelHelper()
                    .first()
                    ?: return null

                // This reads the current reservations snapshot. Nothing happens if the data has
                // not loaded or the id is no longer present.
                val reservationList =
                    reservations.map { it.data }.first()
                        ?: return null

                val reservation =
                    reservationList.find { it.id == event.reservationId }
                        ?: return null

                val alert =
                    AlertProperties(
                        getStringOrEmpty(R.string.l_reservations_list_actions_title),
                        null,
                        Reservation.Status.Action.values()
                            .filter {
                                // An action is offered only when it is enabled and its roles
                                // include this reservation's status.
                                it.roles.contains(reservation.status) &&
                                    it.enabled
                            }
                            .map {
                                // Action names without a matching string get an empty button
                                // title.
                                AlertProperties.Button(
                                    when (it.name.lowercase()) {
                                        "cancel" -> getStringOrEmpty(R.string.l_reservations_actions_cancel)
                                        "noShow" -> getStringOrEmpty(R.string.l_reservations_actions_noShow)
                                        "book" -> getStringOrEmpty(R.string.l_reservations_actions_book)
                                        "confirm" -> getStringOrEmpty(R.string.l_reservations_actions_confirm)
                                        "decline" -> getStringOrEmpty(R.string.l_reservations_actions_decline)
                                        else -> null
                                    } ?: "",
                                    Event.ReservationEventAction(
                                        event.reservationId,
                                        it
                                    ),
                                    1
                                )
                            },
                        Localization.closeTitle(Strings.general)
                    )

                return ViewModelAction.Result.ShowAlert(alert)
            }
        }
    }

    /**
     * Returns an empty string whenever no localization context is set.
     */
    private fun getStringOrEmpty(id: Int): String =
        Localization.context?.getString(id) ?: ""

    private fun getStringOrEmpty(id: Int, vararg args: Any): String =
        Localization.context?.getString(id, *args) ?: ""
}
