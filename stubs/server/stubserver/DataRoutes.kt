// Stand-in for the app's backend (not part of the app): restaurants, reservations, offers, info,
// subscriptions, topics and device tokens of the stub server (what api/RestaurantsApiImpl.kt,
// ReservationsApiImpl.kt, OffersApiImpl.kt, InfoApiImpl.kt, SubscriptionsApiImpl.kt, TopicApiImpl.kt
// and DeviceTokenApiImpl.kt call).
package stubserver

import api.RestaurantsApi
import api.SuccessResult
import api.TimePeriod
import app.domain.DeviceToken
import app.domain.DeviceTokenRegistration
import app.domain.Info
import app.domain.NamedLocation
import app.domain.Offer
import app.domain.Reservation
import app.domain.Restaurant
import app.domain.Subscription
import app.domain.SubscriptionOrder
import app.mock.RestaurantRepositoryImpl
import app.topic.TopicSubscription
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toDeprecatedInstant
import kotlinx.datetime.toInstant
import kotlinx.serialization.builtins.ListSerializer
import kotlin.math.pow

private fun notFound(what: String) = ApiError(404, null, "Not Found", "$what not found.")

/** GET /restaurants (token optional) -> all restaurants. */
fun StubServer.restaurants(call: Call): Response {
    optionalAccount(call)
    return ok(ListSerializer(Restaurant.serializer()), store.restaurants)
}

/** GET /restaurants/{id} (token optional) -> the restaurant with its week (the offline mock's detail). */
fun StubServer.restaurant(call: Call, id: String): Response {
    optionalAccount(call)
    val restaurant = id.toIntOrNull()?.let { restaurantDetail(it) } ?: throw notFound("Restaurant")
    return ok(Restaurant.serializer(), restaurant)
}

private fun restaurantDetail(id: Int): Restaurant? =
    (runBlocking { RestaurantRepositoryImpl().getRestaurant(id) } as? SuccessResult)?.data

/** GET /restaurants/locations?query= (token optional) -> NamedLocation list (cities of the restaurants). */
fun StubServer.locations(call: Call): Response {
    optionalAccount(call)
    val result = runBlocking { RestaurantRepositoryImpl().getSuggestions(call.query["query"]) }
    return ok(ListSerializer(NamedLocation.serializer()), (result as? SuccessResult)?.data.orEmpty())
}

/**
 * POST /restaurants/search with SearchParameters (token optional) -> the restaurants that fit the
 * query (name or city), price range, cuisines, veg options and mealtimes; nearest first when
 * coordinates are given.
 */
fun StubServer.search(call: Call): Response {
    optionalAccount(call)
    val params = call.decode(RestaurantsApi.SearchParameters.serializer())
    var result = store.restaurants.filter { r ->
        val query = params.query?.trim().orEmpty()
        (query.isEmpty() || r.name.contains(query, true) || r.address?.city?.contains(query, true) == true) &&
            (params.minPriceCategory == null || (r.priceCategory ?: 0) >= params.minPriceCategory) &&
            (params.maxPriceCategory == null || (r.priceCategory ?: 0) <= params.maxPriceCategory) &&
            (params.cuisines.isNullOrEmpty() || params.cuisines.any { c -> r.cuisines.orEmpty().contains(c.name) }) &&
            (params.vegOptions == null || r.vegOptions?.name == params.vegOptions.name ||
                (params.vegOptions == RestaurantsApi.SearchParameters.VegOptions.VEGETARIAN_FRIENDLY && r.vegOptions == Restaurant.VegOptions.VEGAN_FRIENDLY)) &&
            (params.mealtimes.isNullOrEmpty() || r.mealtimes == null || params.mealtimes.any { it in r.mealtimes })
    }
    params.coordinates?.let { c ->
        val lat = c.latitude.value / 10.0.pow(c.latitude.scale)
        val lon = c.longitude.value / 10.0.pow(c.longitude.scale)
        result = result.sortedBy { r ->
            r.address?.location?.let { (it.latitude - lat).pow(2) + (it.longitude - lon).pow(2) } ?: Double.MAX_VALUE
        }
    }
    return ok(ListSerializer(Restaurant.serializer()), result)
}

/** A reservation as the API sends it (the nested user without password). */
private fun Reservation.view() = copy(user = user?.copy(password = null))

/** GET /reservations[?timePeriod=FUTURE|PAST] -> the user's reservations (upcoming soonest first, past latest first). */
fun StubServer.reservations(call: Call): Response {
    val account = requireAccount(call)
    val period = call.query["timePeriod"]?.let { name ->
        TimePeriod.entries.firstOrNull { it.name == name }
            ?: throw ApiError(400, "PARAMETER_INVALID", "Bad Request", "timePeriod must be FUTURE or PAST.")
    }
    val now = Clock.System.now()
    val mine = store.reservations.filter { it.user?.id == account.user.id }
    val list = when (period) {
        TimePeriod.FUTURE -> mine.filter { (it.startTime ?: now) >= now }.sortedBy { it.startTime }
        TimePeriod.PAST -> mine.filter { (it.startTime ?: now) < now }.sortedByDescending { it.startTime }
        null -> mine
    }
    return ok(ListSerializer(Reservation.serializer()), list.map { it.view() })
}

/** POST /reservations with {restaurant, mealtime, date, discount, partySize, comment} -> the REQUESTED reservation. */
fun StubServer.makeReservation(call: Call): Response {
    val account = requireAccount(call)
    val request = call.decode(Reservation.serializer())
    val restaurant = request.restaurant?.id?.let { restaurantDetail(it) }
        ?: throw ApiError(400, "PARAMETER_INVALID", "Unknown restaurant", "The restaurant does not exist.")
    val partySize = request.partySize
        ?: throw ApiError(400, "NUMBER_OF_PEOPLE_NOT_SPECIFIED", "Party size missing", "Say how many people come.")
    if (partySize < 1 || partySize > 20) {
        throw ApiError(400, "NUMBER_OF_PEOPLE_NOT_IN_RANGE", "Party size out of range", "A table is for 1 to 20 people.")
    }
    val date = request.date ?: throw ApiError(400, "FIELD_MISSING", "Date missing", "The reservation needs a date and time.")
    val startTime = date.toInstant(restaurant.timeZone ?: TimeZone.UTC).toDeprecatedInstant()
    val now = Clock.System.now()
    if (startTime < now) {
        throw ApiError(400, "RESERVATION_IN_PAST", "Reservation in the past", "Choose a time in the future.")
    }
    val reservation = Reservation(
        id = store.nextReservationId(),
        restaurant = restaurant,
        user = store.userView(account).copy(subscription = null),
        mealtime = request.mealtime,
        date = date,
        startTime = startTime,
        partySize = partySize,
        discount = request.discount ?: 0,
        comment = request.comment,
        status = Reservation.Status.REQUESTED,
        changes = listOf(Reservation.Change(status = Reservation.Status.REQUESTED, action = Reservation.Action.BOOK, by = Reservation.Change.Actor.USER, createdAt = now)),
    )
    store.reservations += reservation
    return ok(Reservation.serializer(), reservation.view())
}

/** PUT /reservations/{id}/event/{action} with {eventType, message, at} -> empty; the status follows the action. */
fun StubServer.reservationEvent(call: Call, id: String, eventName: String): Response {
    val account = requireAccount(call)
    val reservation = store.reservations.firstOrNull { it.id == id.toIntOrNull() && it.user?.id == account.user.id }
        ?: throw notFound("Reservation")
    val action = Reservation.Action.entries.firstOrNull { it.name == eventName }
        ?: throw ApiError(400, "PARAMETER_INVALID", "Unknown action", "$eventName is no reservation action.")
    val event = if (call.body.isEmpty()) null else call.decode(Reservation.Event.serializer())
    val status = reservation.status ?: Reservation.Status.UNKNOWN
    if (status !in action.roles) {
        throw ApiError(400, "PARAMETER_INVALID", "Action not allowed", "$eventName is not possible for a $status reservation.")
    }
    val newStatus = when (action) {
        Reservation.Action.CANCEL, Reservation.Action.DECLINE -> Reservation.Status.CANCELLED
        Reservation.Action.NO_SHOW -> Reservation.Status.NO_SHOW
        Reservation.Action.BOOK -> Reservation.Status.REQUESTED
        Reservation.Action.CONFIRM -> Reservation.Status.CONFIRMED
    }
    val change = Reservation.Change(
        status = newStatus,
        action = action,
        by = event?.eventType ?: Reservation.Change.Actor.USER,
        comment = event?.message,
        createdAt = Clock.System.now(),
    )
    store.reservations[store.reservations.indexOf(reservation)] =
        reservation.copy(status = newStatus, changes = listOf(change) + reservation.changes.orEmpty())
    return empty()
}

/** GET /offers (token optional) -> the plans (the offline mock's monthly and yearly). */
fun StubServer.offers(call: Call): Response {
    optionalAccount(call)
    return ok(ListSerializer(Offer.serializer()), store.offers)
}

/** GET /info (no token) -> sign-up info and rules. */
fun StubServer.info(): Response = ok(Info.serializer(), store.info)

/** The user's subscription, ended once its cancelAt has passed. */
private fun StubServer.currentSubscription(account: Account): Subscription? {
    val subscription = account.subscription ?: return null
    val cancelAt = subscription.cancelAt
    if (subscription.status == Subscription.Status.ACTIVE && cancelAt != null && cancelAt <= Clock.System.now()) {
        account.subscription = subscription.copy(status = Subscription.Status.CANCELED)
    }
    return account.subscription
}

private fun StubServer.ownSubscription(account: Account, id: String): Subscription =
    currentSubscription(account)?.takeIf { it.id == id } ?: throw notFound("Subscription")

/**
 * POST /subscriptions with {offer, paymentMethod} -> Subscription. Without an active one a new one
 * starts now; with one, another plan is scheduled from the period end (futureSubscription).
 */
fun StubServer.subscribe(call: Call): Response {
    val account = requireAccount(call)
    val order = call.decode(SubscriptionOrder.serializer())
    val offer = store.offers.firstOrNull { it.priceId == order.offer.priceId }
        ?: throw ApiError(400, "PARAMETER_INVALID", "Unknown plan", "No plan has the price ${order.offer.priceId}.")
    if (order.paymentMethod.isBlank()) {
        throw ApiError(400, "FIELD_MISSING", "Payment method missing", "A payment method is required.")
    }
    val current = currentSubscription(account)
    account.subscription = if (current != null && current.status == Subscription.Status.ACTIVE) {
        if (current.interval == offer.interval) {
            current.copy(cancelAt = null, futureSubscription = null, paymentMethod = order.paymentMethod)
        } else {
            current.copy(
                cancelAt = null,
                paymentMethod = order.paymentMethod,
                futureSubscription = Subscription.FutureSubscription(offer.price, offer.interval, current.periodEnd),
            )
        }
    } else {
        store.newSubscription(offer, order.paymentMethod)
    }
    return ok(Subscription.serializer(), account.subscription!!)
}

/** GET /subscriptions -> the user's subscription; 404 NO_SUBSCRIPTION when there is none. */
fun StubServer.subscription(call: Call): Response {
    val subscription = currentSubscription(requireAccount(call))
        ?: throw ApiError(404, "NO_SUBSCRIPTION", "No subscription", "The user has no subscription.")
    return ok(Subscription.serializer(), subscription)
}

/** DELETE /subscriptions/{id} -> Subscription set to end at the period end (cancelAt). */
fun StubServer.cancelSubscription(call: Call, id: String): Response {
    val account = requireAccount(call)
    val subscription = ownSubscription(account, id)
    if (subscription.status != Subscription.Status.ACTIVE) {
        throw ApiError(400, "SUBSCRIPTION_NOT_ACTIVE", "Not active", "The subscription is not active.")
    }
    account.subscription = subscription.copy(cancelAt = subscription.periodEnd, futureSubscription = null)
    return ok(Subscription.serializer(), account.subscription!!)
}

/** PUT /subscriptions/{id}/reactivate -> Subscription running on (cancelAt cleared; an ended one restarts now). */
fun StubServer.reactivate(call: Call, id: String): Response {
    val account = requireAccount(call)
    val subscription = ownSubscription(account, id)
    account.subscription = if (subscription.status == Subscription.Status.ACTIVE) {
        subscription.copy(cancelAt = null)
    } else {
        subscription.copy(
            status = Subscription.Status.ACTIVE,
            cancelAt = null,
            periodEnd = store.periodEnd(Clock.System.now(), subscription.interval),
        )
    }
    return ok(Subscription.serializer(), account.subscription!!)
}

/** PUT /subscriptions/{id}/paymentMethod with the raw payment-method id as body -> Subscription. */
fun StubServer.updatePaymentMethod(call: Call, id: String): Response {
    val account = requireAccount(call)
    val subscription = ownSubscription(account, id)
    val paymentMethod = call.text.trim().trim('"')
    if (paymentMethod.isEmpty()) {
        throw ApiError(400, "FIELD_MISSING", "Payment method missing", "A payment method is required.")
    }
    account.subscription = subscription.copy(paymentMethod = paymentMethod)
    return ok(Subscription.serializer(), account.subscription!!)
}

/** POST /topic/subscribe with {token, topic} (no token) -> empty. */
fun StubServer.subscribeToTopic(call: Call): Response {
    store.topicSubscriptions += call.decode(TopicSubscription.serializer())
    return empty()
}

/** PATCH /devicetokens with DeviceToken -> DeviceTokenRegistration {endpoint}. */
fun StubServer.saveDeviceToken(call: Call): Response {
    val account = requireAccount(call)
    val token = call.decode(DeviceToken.serializer())
    store.deviceTokens[token.token] = account.user.id!! to token
    return ok(DeviceTokenRegistration.serializer(), store.registration(token.token))
}

/** DELETE /devicetokens with DeviceTokenRegistration -> empty. */
fun StubServer.deleteDeviceToken(call: Call): Response {
    requireAccount(call)
    val registration = call.decode(DeviceTokenRegistration.serializer())
    store.deviceTokens.keys.removeAll { store.registration(it).endpoint == registration.endpoint }
    return empty()
}
