/*
 * Drives booking for one restaurant: a selected reservation goes to the booking flow once app data
 * allows booking, and the booking flow's cancel and complete results are sent on as events.
 * Restaurant data comes from the repository, fetched again whenever the refresh flag changes, and
 * narrowed to the entry whose id matches restaurantId. Both collectors start in init and run as
 * long as viewModelScope lives.
 */
package app.booking

import app.data.RestaurantRepository
import app.domain.AppData
import app.domain.Reservation
import app.booking.BookingFlow
import app.flow.ProfileImageStore
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlin.time.Duration.Companion.minutes

@OptIn(ExperimentalCoroutinesApi::class)
class BookRestaurantViewModelImpl(
    private val restaurantId: Int,
    private val restaurantRepository: RestaurantRepository,
    private val bookingFlow: BookingFlow,
    private val profileImageStore: ProfileImageStore,
    private val appData: Flow<AppData?>,
) : BookRestaurantViewModel() {

    /**
     * Holds the reservation the user has picked, where null means none is selected; as a data
     * class, setting a value equal to the current one is dropped by the state flow.
     */
    private data class InternalState(
        val selectedReservation: Reservation? = null,
    )

    private val _state = MutableStateFlow(InternalState())

    /**
     * flatMapLatest restarts the repository query on each distinct value, so only flipping the
     * flag triggers a reload; setting the same value again is conflated away.
     */
    private val _refresh = MutableStateFlow(false)

    // Emits the current time right away and then once a minute.
    private val _currentInstant = flow {
        emit(Clock.System.now())
        while (true) {
            delay(1.minutes)
            emit(Clock.System.now())
        }
    }

    private val _restaurants = _refresh.flatMapLatest(restaurantRepository::restaurants)

    /**
     * Null when the result carries no data or no restaurant has the id restaurantId.
     */
    private val _restaurant = _restaurants.map { result ->
        result.data()?.firstOrNull { it.id == restaurantId }
    }

    private val _restaurantData = combine(_restaurant, _restaurants) { restaurant, restaurants ->
        Pair(restaurant, restaurants)
    }

    private val _profileImage = combine(bookingFlow.profile, profileImageStore.image) { profile, image ->
        Pair(profile, image)
    }

    init {
        viewModelScope.launch {
            // Only a selected reservation of a user who may book is passed on.
            combine(_state, appData) { state, data ->
                val reservation = state.selectedReservation
                // If reservation R is selected while booking is disabled, null is emitted; once
                // bookingEnabled becomes true, R passes, and turning it off and on again emits R
                // anew, since distinctUntilChanged drops only consecutive repeats and mapNotNull
                // removes the nulls.
                if (reservation != null && data?.modelData?.bookingEnabled == true) reservation else null
            }
                .distinctUntilChanged()
                .mapNotNull { it }
                .collectLatest { reservation -> onReservationReady(reservation) }
        }
        viewModelScope.launch {
            // Only Cancelled and Completed become events; any other result is ignored.
            bookingFlow.results.collectLatest { result ->
                when (result) {
                    BookingFlow.Result.Cancelled -> eventBus.events.emit(BookingFlowSignal.Event.Cancelled)
                    BookingFlow.Result.Completed -> eventBus.events.emit(BookingFlowSignal.Event.Completed)
                    else -> Unit
                }
            }
        }
    }

    private suspend fun onReservationReady(reservation: Reservation) {
        // Launching here runs start in viewModelScope instead of the collectLatest coroutine, so a
        // newer reservation does not cancel a start already under way.
        viewModelScope.launch {
            bookingFlow.start(reservation)
        }
    }
}
