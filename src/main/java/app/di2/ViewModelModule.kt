/*
 * Tells Koin how to build each screen's view model and a few shared singletons. Dependencies come
 * from get() by type, so this module only works when loaded with modules that provide them, an
 * Android Context included. Lambda parameters take the caller's parametersOf values by position,
 * and a missing or wrongly typed value fails when the view model is resolved. Definitions that
 * share a bound type differ only by qualifier, so the caller must ask with that same qualifier.
 */
package app.di2

import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

/** One definition for each view model that the screens ask for with koinViewModel(). */
val ViewModelModule: Module = module {
    // main screen (lead)
    viewModel { app.mainscreen.MainViewModel(get()) }
    viewModel { app.mainscreen.HomeViewModel(get()) }
    // account (account helper)
    viewModel<account.deletion.AuthScreen> { account.deletion.UserViewModel(get()) }
    // The type in angle brackets is the type Koin registers, so screens must ask koinViewModel for
    // that type, not for the implementation class.
    viewModel<account.deletion.ProfileContract> { account.deletion.ProfileViewModelImpl(get()) }
    viewModel<account.deletion.DeleteUserContract> { account.deletion.EditProfileViewModelImpl(get()) }
    viewModel<account.deletion.EditProfileContract> { account.deletion.ProfileImageViewModel(get(), false) }
    viewModel<account.deletion.DeleteAccountState> { account.deletion.DeleteAccountViewModel() }
    viewModel<app.dialog.DialogViewModel> { account.deletion.DeleteUserViewModel(get()) }
    viewModel<account.deletion.ReferralContract> { account.deletion.ReferralViewModelImpl(get()) }
    viewModel<app.onboarding.RulesScreenModel> { app.onboarding.RulesViewModel(get()) }
    viewModel<app.onboarding.OnboardingViewModel> { app.onboarding.OnboardingViewModelImpl(get()) }
    viewModel { app.help.HelpViewModel() }
    // auth (auth helper)
    viewModel<app.auth.AuthViewModel>(org.koin.core.qualifier.named(AuthQualifier.USER_LOGIN)) { (isSignUpEnabled: Boolean, isGuestEnabled: Boolean) ->
        app.auth.LoginViewModelImpl(get(), isSignUpEnabled, isGuestEnabled, app.auth.LoginViewModelImpl.LoginStage.Login())
    }
    // Login and registration build the same class; only the qualifier and the starting LoginStage
    // differ. The two Booleans are read by position: first sign-up enabled, then guest enabled.
    viewModel<app.auth.AuthViewModel>(org.koin.core.qualifier.named(AuthQualifier.USER_REGISTRATION)) { (isSignUpEnabled: Boolean, isGuestEnabled: Boolean) ->
        app.auth.LoginViewModelImpl(get(), isSignUpEnabled, isGuestEnabled, app.auth.LoginViewModelImpl.LoginStage.Register())
    }
    // reservations (reservations helper)
    viewModel<app.reservations.ReservationsState>(org.koin.core.qualifier.named(app.di.Pages.RESERVATIONS_UPCOMING)) { app.reservations.ReservationListViewModelImpl(api.TimePeriod.FUTURE, get()) }
    // One class serves both lists; the Pages qualifier picks whether it loads future or past
    // reservations.
    viewModel<app.reservations.ReservationsState>(org.koin.core.qualifier.named(app.di.Pages.RESERVATIONS_PAST)) { app.reservations.ReservationListViewModelImpl(api.TimePeriod.PAST, get()) }
    // restaurants (restaurants helper)
    single { app.booking.SearchStateHolder() }
    viewModel<app.booking.SearchViewModel> { app.booking.RestaurantSearchViewModelImpl2(get()) }
    viewModel<app.booking.SearchMapFeature> { app.booking.RestaurantListViewModelImpl(get(), get()) }
    // The caller must still pass the coordinates slot, passing null when no location is known.
    viewModel<app.booking.SearchFormFeature> { (coordinates: app.domain.Coordinates?) -> app.booking.SearchFormViewModel(coordinates, get(), get()) }
    single(org.koin.core.qualifier.named(app.di.DiQualifier.SEARCH_CUISINES_FILTER)) { app.filter.CuisinesListFilterModel(get()) }
    // As a single it is built once, with the parameters of the first resolution; later requests
    // get that same instance whatever they pass.
    single(org.koin.core.qualifier.named(app.di.DiQualifier.SEARCH_VEG_FILTER)) { app.di.SearchFilterRepositoryFactory(this, it) }
    // FilterQualifier constants are Koin qualifiers themselves, and their value prefix keeps them
    // distinct from the named() qualifiers above.
    viewModel<datefilter.FilterScreen>(app.filter.FilterQualifier.CUISINES) { datefilter.FilterViewModel(app.di.SearchCuisinesFilterFactory(this, it)) }
    viewModel<datefilter.FilterScreen>(app.filter.FilterQualifier.VEG) { datefilter.FilterViewModel(app.di.SearchVegFilterFactory(this, it)) }
    viewModel<datefilter.RangeFilterViewModel>(app.filter.FilterQualifier.PRICE) { datefilter.RangeFilterViewModelImpl(app.filter.PriceFilter(get())) }
    viewModel<datefilter.DateFilterContract> { datefilter.DateFilterViewModel(app.filter.SearchDateFilter(get())) }
    viewModel<app.banner.BannerViewModel> { (id: String) -> app.banner.BannerViewModel(id, get()) }
    // Parameters go by position: restaurant id, then the optional date and mealtimes, which may be
    // null but must still be passed.
    viewModel<app.booking.RestaurantBookingContract> { (id: Int, date: kotlinx.datetime.LocalDate?, mealtimes: List<app.domain.Restaurant.Mealtime>?) -> app.booking.RestaurantDetailViewModelImpl(id, date, mealtimes, get()) }
    // booking (booking helper)
    viewModel<app.booking.BookingFlow> { (id: Int, day: java.time.DayOfWeek, mealtime: app.domain.Restaurant.Mealtime, date: kotlinx.datetime.LocalDate?) -> app.booking.BookRestaurantViewModel(id, day, mealtime, date, get()) }
    // subscription (subscription helper)
    single<com.stripe.android.CustomerSession> {
        // Stripe is set up here, where the payment screens first ask for the session. With no Stripe server
        // reachable the customer lookup and card submission fail with Stripe's error (no payment method).
        com.stripe.android.PaymentConfiguration.init(get<android.content.Context>(), config.BuildConfig.STRIPE_PUBLISHABLE_KEY)
        // Order matters: the customer session is set up only after the publishable key is
        // configured, and getInstance below works only after initCustomerSession. Being a single,
        // this block runs once, on first resolution.
        com.stripe.android.CustomerSession.initCustomerSession(get<android.content.Context>(), stripe.keys.StripeKeyProvider(get()))
        com.stripe.android.CustomerSession.getInstance()
    }
    viewModel { app.payment.PaymentMethodViewModel(get()) }
    viewModel<account.deletion.SubscriptionScreen> { account.deletion.SubscriptionViewModelImpl(get()) }
}
