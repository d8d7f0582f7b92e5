/*
 * Exercises the restaurants tab, the restaurant detail and the booking wizard, partly through the
 * Compose tree and partly through Koin-held objects: search parameters are read back from
 * AppDataStore, filter events are emitted straight into their view models, and booking rules are
 * driven through a BookRestaurantViewModel whose state the test sets directly. The class-level
 * Config fixes the screen size for every test. Most tests start with secondLaunch; the booking
 * tests sign in through the detail first, and user data such as card, subscription and voucher is
 * changed by updating modelData.
 */
package restaurants

import android.Manifest
import android.app.Activity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.performSemanticsAction
import app.domain.Restaurant
import app.filter.FilterQualifier
import datefilter.DateFilterContract
import datefilter.RangeFilterViewModel
import email.DateFormatter.formatDate
import email.DateStyle
import kotlin.time.Duration.Companion.minutes
import android.content.Intent
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import api.RestaurantsApi.SearchParameters
import app.domain.Coordinates
import app.domain.Cuisine
import domain.DecimalAmount
import app.model.AppDataStore
import com.renmedex.AppActivity
import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.TimeZone
import kotlinx.datetime.plus
import kotlinx.datetime.toLocalDateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsNotEnabled
import com.stripe.android.view.CardFormView
import com.stripe.android.view.CardNumberEditText
import com.stripe.android.view.CvcEditText
import com.stripe.android.view.ExpiryDateEditText
import com.stripe.android.view.PostalCodeEditText
import android.widget.EditText
import kotlinx.coroutines.flow.update
import app.booking.BookRestaurantViewModel
import app.booking.BookingFlow
import app.domain.Subscription
import app.domain.User
import app.mock.mockSubscription
import com.renmedex.R
import java.time.DayOfWeek
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalTime
import kotlinx.datetime.minus
import org.koin.core.parameter.parametersOf
import kotlin.time.Duration.Companion.hours
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.AppTest
import testing.AppTestRunner

/** The restaurants tab, the restaurant detail and the booking wizard (Offline environment). */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class RestaurantsJobsTest : AppTest() {
    /**
     * A getter, so each read takes the latest modelData; the !! fails the test at once if no
     * search state exists yet.
     */
    private val search: SearchParameters
        get() = GlobalContext.get().get<AppDataStore>().modelData.value?.appData?.state?.search!!.searchParameters

    /** A launch after the first one (the first opens the onboarding pager): the restaurants tab shows. */
    private fun secondLaunch(): ActivityScenario<AppActivity> {
        secondStart()
        return launch()
    }

    /**
     * Polls for up to ten seconds for any node containing the text; waitUntil throws on timeout,
     * failing the test.
     */
    private fun waitFor(text: String) =
        compose.waitUntil(10_000) { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    private fun ActivityScenario<AppActivity>.nextIntent(): Intent? {
        var intent: Intent? = null
        // onActivity runs the block on the main thread and returns after it, so intent is set
        // before it is returned; nextStartedActivity also removes the intent, so the next call
        // sees the one after it.
        onActivity { intent = shadowOf(it).nextStartedActivity }
        return intent
    }

    /**
     * Depth-first search of a view tree: the view itself when it is an instance of type, then each
     * child's matches in order; a leaf that is no instance adds nothing.
     */
    private fun View.all(type: Class<out View>): List<View> =
        listOfNotNull(takeIf { type.isInstance(it) }) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all(type) } } ?: emptyList())

    private fun ActivityScenario<AppActivity>.nextIntentPeek(): Intent? {
        var intent: Intent? = null
        // peekNextStartedActivity leaves the intent queued, so waiting on it does not consume the
        // request that answerPermissionRequest reads afterwards.
        onActivity { intent = shadowOf(it).peekNextStartedActivity() }
        return intent
    }

    override fun tap(text: String) {
        // Waits for idle after the click so the next step, and any read of search, sees the
        // recomposed state.
        compose.onNodeWithText(text).performClick()
        compose.waitForIdle()
    }

    @Test
    fun restaurantsTabSearchesAPlaceAndFilters() {
        secondLaunch().use {
            waitFor("Restaurante Alfa")
            tap("Search a place")
            compose.onNode(hasSetTextAction()).performTextInput("Pueb")
            waitFor("Puebla")
            tap("Puebla")
            compose.onNodeWithText("Puebla").assertIsDisplayed()
            assertEquals(DecimalAmount.fromDouble(19.019), search.coordinates!!.latitude)

            tap("Date title"); tap("Tomorrow"); tap("Filter submit")
            val today = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).date
            assertEquals(today.plus(1, DateTimeUnit.DAY), search.availableDate)

            tap("Cuisines title"); tap("African"); tap("Filter submit")
            assertEquals(listOf(Cuisine.AFRICAN), search.cuisines)

            tap("Veg options title"); tap("Vegan friendly"); tap("Filter submit")
            assertEquals(SearchParameters.VegOptions.VEGAN_FRIENDLY, search.vegOptions)
        }
    }

    /**
     * An unnamed place shows its coordinates: a point west of the meridian keeps its minus, doubles round to the
     * nearest digit, and amounts equal at any scale are one key.
     */
    @Test
    fun coordinatesShowTheirSignRoundAndMatchAcrossScales() {
        // Each component is printed with four decimals and its sign: 2.3 becomes 2.3000 and -0.29
        // becomes -0.2900, joined by a comma and a space.
        assertEquals("2.3000, -0.2900", Coordinates(DecimalAmount.fromDouble(2.3), DecimalAmount.fromDouble(-0.29)).formatCoordinates())
        // Per the doc comment the two amounts differ only in scale, so they must hash and compare
        // equal for the set to keep one entry.
        assertEquals(1, hashSetOf(DecimalAmount(15, 1), DecimalAmount(150, 2)).size)
    }

    /** Answers the pending permission request, returns the permissions it asked for. */
    private fun ActivityScenario<AppActivity>.answerPermissionRequest(granted: Boolean): List<String> {
        var names = emptyArray<String>()
        onActivity { a ->
            val request = shadowOf(a).nextStartedActivity
            names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!
            // Feeds the result back as the permission dialog would: one result per name, 0 for
            // granted and -1 for denied, matching PackageManager's constants; two names denied
            // give [-1, -1].
            shadowOf(a).receiveResult(request, Activity.RESULT_OK, Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(names.size) { if (granted) 0 else -1 }))
        }
        compose.waitForIdle()
        return names.toList()
    }

    @Test
    fun filtersKeepPriceBoundsDateShortcutsAndClearing() {
        secondLaunch().use {
            waitFor("Restaurante Alfa")
            // After the notification question the tab asks for the location.
            compose.waitUntil(5_000) { it.nextIntentPeek() != null }
            assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), it.answerPermissionRequest(false))
            // The location request comes only after the notification one is answered, so the order
            // of these two calls matters.
            assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), it.answerPermissionRequest(false))

            // Price: a minimum above the chosen maximum is lowered to it; Clear drops both bounds.
            val price = GlobalContext.get().get<RangeFilterViewModel>(FilterQualifier.PRICE)
            // Emits into the price view model and waits for idle so the close or reset has reached
            // the search parameters before they are read.
            fun send(intent: RangeFilterViewModel.Intent, value: Any? = null) { price.emitEvent(intent, value); compose.waitForIdle() }
            send(RangeFilterViewModel.Intent.OptionSelected("min"), "3")
            send(RangeFilterViewModel.Intent.OptionSelected("max"), "2")
            send(RangeFilterViewModel.Intent.Close)
            // Minimum 3 and maximum 2 are chosen; on Close the minimum is lowered to the maximum,
            // leaving both at 2.
            assertEquals(2 to 2, search.minPriceCategory to search.maxPriceCategory)
            send(RangeFilterViewModel.Intent.Reset)
            assertEquals(null to null, search.minPriceCategory to search.maxPriceCategory)

            // Date: Today, a picked date, then Clear (date and mealtimes dropped).
            val today = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).date
            tap("Date title"); tap("Today"); tap("Dinner"); tap("Filter submit")
            assertEquals(today, search.availableDate)
            val date = GlobalContext.get().get<DateFilterContract>()
            // The date, five days ahead, is picked by emitting straight into the date filter
            // contract and then applied; Dinner from the step above is still expected in the
            // search.
            date.emitEvent(DateFilterContract.Action.DateSelected, today.plus(5, DateTimeUnit.DAY))
            date.emitEvent(DateFilterContract.Action.Apply); compose.waitForIdle()
            assertEquals(today.plus(5, DateTimeUnit.DAY) to listOf(Restaurant.Mealtime.DINNER), search.availableDate to search.mealtimes)
            tap("Date title"); tap("Clear")
            assertEquals(null to emptyList<Restaurant.Mealtime>(), search.availableDate to search.mealtimes.orEmpty())

            // Cuisines: Clear empties the choice.
            tap("Cuisines title"); tap("African"); tap("Filter submit")
            tap("Cuisines title"); tap("Clear")
            assertEquals(emptyList<Cuisine>(), search.cuisines.orEmpty())
        }
    }

    @Test
    fun restaurantDetailShowsTheWeekAndAsksASignedOutGuestToSignIn() {
        // With CALL_PHONE granted the intent is expected to be ACTION_CALL; takeIf turns any other
        // action into null and fails the assertion.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE)
        secondLaunch().use {
            waitFor("Restaurante Alfa"); tap("Restaurante Alfa")
            waitFor("Dinner")
            compose.onNodeWithText("No booking").assertIsDisplayed()
            // Scrolled to the end: a button scrolled only into view lies under the booking sheet's peek.
            compose.onNode(hasText("555 010 0001")).performScrollTo()
            // A ScrollBy of 5000 pixels on the container holding the phone pushes the list to its
            // end, past where performScrollTo alone stops.
            compose.onNode(hasScrollAction() and hasAnyDescendant(hasText("555 010 0001")))
                .performSemanticsAction(SemanticsActions.ScrollBy) { it(0f, 5000f) }
            tap("555 010 0001")
            // nextIntent removes each intent it returns, so the phone, mail and map checks each
            // see the intent of their own tap.
            assertEquals("tel:5550100001", it.nextIntent()?.takeIf { i -> i.action == Intent.ACTION_CALL }?.dataString)
            tap("contacto@restaurante-alfa.example")
            assertEquals("mailto:contacto@restaurante-alfa.example", it.nextIntent()?.dataString)
            compose.onNode(hasText("Calle Ejemplo", substring = true)).performClick()
            assertEquals("geo:19.019,-98.219?q=19.019,-98.219", it.nextIntent()?.dataString)
            // The first No discount entry is the booking action; signed out, it offers a sign-in,
            // whose screen shows Forgot password.
            compose.onAllNodesWithText("No discount")[0].performScrollTo().performClick()
            tap("Sign in")
            waitFor("Forgot password")
        }
    }

    /** Signed in through the restaurant detail's booking button; the detail shows again. */
    private fun signIn() {
        waitFor("Restaurante Alfa"); tap("Restaurante Alfa")
        waitFor("Dinner")
        compose.onAllNodesWithText("No discount")[0].performClick()
        tap("Sign in")
        waitFor("Forgot password")
        // The credentials go into the first and second editable nodes by index, so the order of
        // the login form's fields matters here.
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("user@mail.example")
        compose.onAllNodes(hasSetTextAction())[1].performTextInput("password1")
        compose.onNode(hasText("Login") and hasClickAction()).performClick()
        waitFor("No booking")
    }

    @Test
    fun detailGridClosesMondaysMarksPastSlotsAndPreselectsTheSearchedMealtime() {
        secondLaunch().use {
            waitFor("Restaurante Alfa")
            // The filter is set before opening the detail, so the detail's sheet starts from
            // tomorrow and Dinner.
            tap("Date title"); tap("Tomorrow"); tap("Dinner"); tap("Filter submit")
            tap("Restaurante Alfa")
            waitFor("No discount")
            // The searched day and mealtime are preselected in the sheet (at the regular price or the day's discount).
            val tomorrow = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).date.plus(1, DateTimeUnit.DAY)
            compose.onNode((hasText("Regular") or hasText("Discount:", substring = true)) and hasText(formatDate(tomorrow, DateStyle.FULL))).assertIsDisplayed()
            // The mock restaurant has no Monday schedule: that day is closed, without hours and not selectable, at every mealtime.
            assertEquals(3, compose.onAllNodes(hasText("Closed") and hasText("-")).fetchSemanticsNodes().size)
            assertEquals(0, compose.onAllNodes(hasText("Closed") and isEnabled()).fetchSemanticsNodes().size)
            // Today's slots are past once their window (9-12, 12-16, 16-22) has ended on the restaurant's clock.
            val today = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).date
            val there = (Clock.System.now() + 1.minutes).toLocalDateTime(TimeZone.of("America/Mexico_City"))
            // Restaurant time is taken in America/Mexico_City one minute ahead. On the same date,
            // each window end of 12, 16 or 22 already reached counts: at 17:30 there, two slots
            // are past. If the restaurant is already on the next day all three windows of today
            // have ended; if it is still on the previous day none has.
            val past = if (today != there.date) (if (today < there.date) 3 else 0) else listOf(12, 16, 22).count { there.hour >= it }
            assertEquals(past, compose.onAllNodes(hasText("Past")).fetchSemanticsNodes().size)
        }
    }

    @Test
    fun signedInGuestBooksATableThroughTheWizard() {
        secondLaunch().use {
            signIn()
            compose.onAllNodesWithText("No discount")[0].performClick()
            waitFor("Valid:")
            // Another time slot: the footer follows it.
            val slot = compose.onAllNodes(hasClickAction() and SemanticsMatcher("slot") { n ->
                n.config.getOrNull(SemanticsProperties.Text)?.any { Regex("^\\d{1,2}:\\d{2}").containsMatchIn(it.text) } == true })
            val last = slot.fetchSemanticsNodes().last().config[SemanticsProperties.Text].first().text
            slot[slot.fetchSemanticsNodes().size - 1].performScrollTo().performClick()
            compose.onNode(hasText("Valid:", substring = true) and hasText(last, substring = true)).assertExists()
            tap("Next")
            // No payment method: the card form shows (Stripe's CardFormView) and nothing goes on.
            waitFor("Payment method")
            var form: View? = null
            // The card form is a platform view, not a Compose node, so it is found by walking the
            // activity's view tree.
            it.onActivity { a -> form = a.window.decorView.all(CardFormView::class.java).firstOrNull() }
            assertNotNull(form)
            compose.onNode(hasText("Save") and hasClickAction()).assertIsNotEnabled()
            compose.onNode(hasText("Next") and hasClickAction()).assertIsNotEnabled()
            // Stripe answers unpaid: a typed card is sent, its creation fails (no Stripe server) and nothing is attached.
            it.onActivity { a ->
                val v = a.window.decorView
                // Each card field type found in the tree gets its text set directly, since these
                // are EditText views outside Compose.
                listOf(CardNumberEditText::class.java to "4242424242424242", ExpiryDateEditText::class.java to "1234",
                    CvcEditText::class.java to "123", PostalCodeEditText::class.java to "12345").forEach { (type, text) -> v.all(type).forEach { e -> (e as EditText).setText(text) } }
            }
            compose.waitForIdle()
            compose.onNode(hasText("Save") and hasClickAction()).assertIsEnabled(); tap("Save")
            // Up to 30 seconds for Save to be enabled again, which the test takes as the end of
            // the failed card attempt.
            compose.waitUntil(30_000) { compose.onAllNodes(hasText("Save") and hasClickAction() and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
            compose.onNode(hasText("Next") and hasClickAction()).assertIsNotEnabled()
            // The test's own call gives the user a payment method.
            GlobalContext.get().get<AppDataStore>().modelData.update { m ->
                m?.copy(user = m.user?.copy(data = m.user.data?.copy(paymentMethod = "pm_test")))
            }
            compose.waitForIdle(); tap("Next")
            waitFor("Guests"); tap("+"); tap("Next")
            waitFor("General confirm"); tap("General confirm")
            // No discount on this day: the booking is confirmed at the regular price first.
            waitFor("Confirm booking with regular price confirm"); tap("Confirm booking with regular price confirm")
            // Reservation made: Done goes back to the detail, and the reservations tab lists it.
            waitFor("Finished header"); tap("Done")
            waitFor("No booking")
            tap("Reservations")
            waitFor("Restaurante Alfa")
        }
    }

    /**
     * Booking rules: the discount goes to at most two guests and only with a subscription active or trialing or a voucher
     * with uses left (else the subscription is offered and the regular price confirmed); quarter-hour slots.
     */
    @Test
    fun discountAndSlotRules() {
        secondLaunch().use {
            signIn()
            // Koin builds the booking flow from these four parameters; the cast fails the test if
            // another implementation is bound.
            val vm = GlobalContext.get().get<BookingFlow> { parametersOf(19, DayOfWeek.WEDNESDAY, Restaurant.Mealtime.DINNER, null) } as BookRestaurantViewModel
            var out: BookingFlow.Output? = null
            var alert: String? = null
            // Two collectors on the view model's own scope keep out and alert current, so the
            // checks below can poll them.
            vm.scope.launch { vm.state.collect { out = it } }
            vm.scope.launch { vm.screenState.collect { a -> alert = a.title } }
            // Reads the primary button's click action from the latest output, or null while none
            // has been collected.
            val next = { out?.buttons?.primaryButton?.properties?.onClick }
            // Idles the main looper on every poll so queued main-thread work runs between checks.
            fun until(done: () -> Boolean) = compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); done() }
            // Sets subscription, voucher and a stored card, restarts the wizard with the given
            // guests, checks where the first step leads, jumps to the summary, checks the discount
            // on the reservation to confirm, then confirms and waits for the finish or the
            // expected alert.
            fun book(status: Subscription.Status?, voucher: User.Voucher?, guests: Int, discount: Int) {
                GlobalContext.get().get<AppDataStore>().modelData.update { m -> m?.copy(user = m.user?.copy(data = m.user.data?.copy(
                    subscription = status?.let { s -> mockSubscription(s) }, voucher = voucher, paymentMethod = "pm_test"))) }
                vm.viewState.value = BookRestaurantViewModel.State(numberOfGuests = guests)
                val offer = if (discount > 0) BookingFlow.Stage.Details else BookingFlow.Stage.Subscription
                until { next() == BookingFlow.Action.Next(offer) }
                vm.viewState.update { s -> s.copy(stage = BookingFlow.Stage.Summary) }
                until { next() is BookingFlow.Action.Confirm }
                assertEquals(discount, (next() as BookingFlow.Action.Confirm).reservation.discount)
                alert = null
                vm.emitEvent(next()!!)
                // A zero discount expects the regular-price alert; a discount with more than two
                // guests expects the mixed-price one; otherwise the booking finishes with no
                // alert. ACTIVE with three guests gives the mixed alert, ACTIVE with two finishes.
                val title = when {
                    discount == 0 -> R.string.l_booking_subscription_confirmBookingWithRegularPrice_title
                    guests > 2 -> R.string.l_booking_subscription_confirmBookingWithMixedPrice_title
                    else -> null
                }
                until { if (title == null) vm.viewState.value.stage is BookingFlow.Stage.Finished else alert == app.getString(title) }
            }
            val now = Clock.System.now()
            // No subscription and no voucher give no discount. Below, ACTIVE and TRIALING give 50,
            // PAST_DUE none, a voucher with no uses left or built with a past instant none, and
            // one with an instant an hour ahead and one use 50.
            book(null, null, 3, 0)
            book(Subscription.Status.ACTIVE, null, 3, 50)
            book(Subscription.Status.PAST_DUE, null, 3, 0)
            book(Subscription.Status.TRIALING, null, 3, 50)
            book(null, User.Voucher(remaining = 0), 3, 0)
            book(null, User.Voucher(now.plus(1.hours), 1), 3, 50)
            book(null, User.Voucher(now.minus(1.hours), 1), 3, 0)
            book(Subscription.Status.ACTIVE, null, 2, 50)
            // Going on without the subscription still passes the payment stage when no card is stored.
            GlobalContext.get().get<AppDataStore>().modelData.update { m -> m?.copy(user = m.user?.copy(data = m.user.data?.copy(
                subscription = null, voucher = null, paymentMethod = null))) }
            vm.viewState.value = BookRestaurantViewModel.State(stage = BookingFlow.Stage.Subscription)
            until { next() == BookingFlow.Action.NextWithoutSubscription(BookingFlow.Stage.Payment) }

            // Slots inside both the mealtime and the opening hours (13:00 to 00:30), past midnight too; past days have none.
            val zone = TimeZone.currentSystemDefault()
            val today = now.toLocalDateTime(zone).date
            // Open every day from 13:00 to 00:30 in the device's zone, so the window runs past
            // midnight.
            val r = Restaurant(timeZoneString = zone.id, openingHours = DayOfWeek.values().map { d -> Restaurant.OpeningHours(d.name, LocalTime(13, 0), LocalTime(0, 30)) })
            fun slots(day: kotlinx.datetime.LocalDate, from: Int, to: Int) = vm.getTimeSlots(r, day,
                Restaurant.MealtimeHours(Restaurant.Mealtime.DINNER, LocalTime(from, 0), LocalTime(to, 0)), BookRestaurantViewModel.State(selectedDay = day)).size
            val tomorrow = today.plus(1, DateTimeUnit.DAY)
            // Quarter-hour slots: a 12-16 mealtime meets the opening at 13:00, giving 13:00 to
            // 15:45, 12 slots; an 18-1 mealtime is cut at 00:30, giving 18:00 to 00:15, 26 slots;
            // yesterday gives none.
            assertEquals(listOf(12, 26, 0), listOf(slots(tomorrow, 12, 16), slots(tomorrow, 18, 1), slots(today.minus(1, DateTimeUnit.DAY), 12, 16)))
        }
    }
}
