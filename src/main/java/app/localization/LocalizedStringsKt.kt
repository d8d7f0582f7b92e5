/*
 * Maps text keys onto Android string resources, exposed as extension properties and functions on
 * nested Strings scopes. Each accessor reads the shared mutable context at the moment it is called
 * and asks it for one resource. The function forms pass their parameters on as format arguments.
 * Nothing is cached, so the text follows whatever context, and so whatever locale and
 * configuration, is set when the read happens. The context must be assigned before any accessor is
 * read for real text to appear.
 */
package app.localization

import android.content.Context
import com.renmedex.R

// While no context is set, every string below resolves to "".
@JvmField
var context: Context? = null

/**
 * The arguments go to getString as format arguments in order, so value0 fills the first positional
 * slot and value1 the second. The formatter ignores surplus arguments, but a placeholder with no
 * argument throws at call time.
 */
fun Strings.Booking.People.Footer.bookingPeopleFooterOneRegular(value0: String, value1: String): String =
    context?.getString(R.string.l_booking_people_footer_oneRegular, value0, value1) ?: ""

/**
 * This is a getter rather than a stored value, so each read does a fresh resource lookup against
 * the current context.
 */
val Strings.Booking.NextSteps.Steps.bookingNextStepsStepsOpens: String get() = context?.getString(R.string.l_booking_nextSteps_steps_opens) ?: ""

val Strings.Booking.NextSteps.ReservationWithinRespondTime.bookingNextStepsReservationWithinRespondTimeParam: String get() = context?.getString(R.string.l_booking_nextSteps_reservationWithinRespondTime_param) ?: ""

/**
 * The property name leaves out the "passwordsDontMatch" wording of the resource key, so searching
 * for one will not find the other.
 */
val Strings.User.ForgotPassword.ResetPassword.ChoosePassword.forgotPasswordResetPasswordChoosePasswordMismatch: String get() = context?.getString(R.string.l_user_forgotPassword_resetPassword_choosePassword_passwordsDontMatch) ?: ""

/**
 * The property name drops the user and profile parts of the key path. Match on the R.string name
 * when tracing text back to its resource.
 */
val Strings.User.Profile.Subscription.Detail.subscriptionPaymentMethod: String get() = context?.getString(R.string.l_user_profile_subscription_detail_paymentMethod) ?: ""

val Strings.Booking.NextSteps.Steps.bookingNextStepsStepsPlaced: String get() = context?.getString(R.string.l_booking_nextSteps_steps_placed) ?: ""

val Strings.Booking.NextSteps.Steps.bookingNextStepsStepsReceived: String get() = context?.getString(R.string.l_booking_nextSteps_steps_received) ?: ""

val Strings.User.Register.Terms.registerTermsSecond: String get() = context?.getString(R.string.l_user_register_terms_second) ?: ""

val Strings.User.LoggedOut.loggedOutSignUp: String get() = context?.getString(R.string.l_user_loggedOut_signUp) ?: ""

/**
 * getString without arguments returns the resource text unformatted, so a literal % here stays as
 * written. The function forms run the formatter, where a lone % would be read as a placeholder.
 */
val Strings.General.generalSkip: String get() = context?.getString(R.string.l_general_skip) ?: ""

/**
 * This follows the same pattern with three format arguments, read from its own resource key rather
 * than the one used by bookingPeopleFooterOneRegular.
 */
fun Strings.Booking.People.Footer.bookingPeopleFooterSomeRegular(value0: String, value1: String, value2: String): String =
    context?.getString(R.string.l_booking_people_footer_someRegular, value0, value1, value2) ?: ""

val Strings.Search.Filter.searchFilterSubmit: String get() = context?.getString(R.string.l_search_filter_submit) ?: ""

val Strings.User.ForgotPassword.forgotPasswordSubmit: String get() = context?.getString(R.string.l_user_forgotPassword_submit) ?: ""

val Strings.Booking.NextSteps.Steps.Enjoy.bookingNextStepsStepsEnjoySubtitle: String get() = context?.getString(R.string.l_booking_nextSteps_steps_enjoy_subtitle) ?: ""

val Strings.Booking.TimeSelection.NotAvailable.bookingTimeSelectionNotAvailableSubtitle: String get() = context?.getString(R.string.l_booking_timeSelection_notAvailable_subtitle) ?: ""

val Strings.Booking.bookingTimeHeader: String get() = context?.getString(R.string.l_booking_timeHeader) ?: ""

val Strings.Booking.NextSteps.Steps.Enjoy.bookingNextStepsStepsEnjoyTitle: String get() = context?.getString(R.string.l_booking_nextSteps_steps_enjoy_title) ?: ""

/**
 * Both arguments are nullable. For a %s placeholder the formatter writes null as the text "null",
 * so a call like (null, "19:00") shows "null" in the first slot rather than leaving a gap.
 */
fun Strings.Booking.TimeSelection.NotAvailable.bookingTimeSelectionNotAvailableTitle(value0: String?, value1: String?): String =
    context?.getString(R.string.l_booking_timeSelection_notAvailable_title, value0, value1) ?: ""

val Strings.User.Register.AskReferralCode.registerAskReferralCodeTitle: String get() = context?.getString(R.string.l_user_register_askReferralCode_title) ?: ""

val Strings.User.Register.Verification.registerVerificationTitle: String get() = context?.getString(R.string.l_user_register_verification_title) ?: ""

/**
 * Without a context this error text is also "", so an error shown before the context is set
 * appears blank.
 */
val Strings.Errors.errorsUnknown: String get() = context?.getString(R.string.l_errors_unknown) ?: ""

fun Strings.Booking.NextSteps.Steps.Confirm.bookingNextStepsStepsConfirmWithinMinutes(value0: String): String =
    context?.getString(R.string.l_booking_nextSteps_steps_confirm_withinMinutes, value0) ?: ""

fun Strings.Booking.NextSteps.Steps.Confirm.bookingNextStepsStepsConfirmWithinMinutesAfterOpens(value0: String): String =
    context?.getString(R.string.l_booking_nextSteps_steps_confirm_withinMinutesAfterOpens, value0) ?: ""

fun Strings.Booking.People.Footer.bookingPeopleFooterAllDiscount(value0: String): String =
    context?.getString(R.string.l_booking_people_footer_allDiscount, value0) ?: ""

val Strings.User.ForgotPassword.ResetPassword.ChoosePassword.forgotPasswordResetPasswordChoosePasswordBody: String get() = context?.getString(R.string.l_user_forgotPassword_resetPassword_choosePassword_body) ?: ""

val Strings.User.ForgotPassword.ResetPassword.Success.forgotPasswordResetPasswordSuccessBody: String get() = context?.getString(R.string.l_user_forgotPassword_resetPassword_success_body) ?: ""

val Strings.User.Register.AskReferralCode.registerAskReferralCodeBody: String get() = context?.getString(R.string.l_user_register_askReferralCode_body) ?: ""

val Strings.User.ForgotPassword.ResetPassword.Success.forgotPasswordResetPasswordSuccessButton: String get() = context?.getString(R.string.l_user_forgotPassword_resetPassword_success_button) ?: ""

val Strings.General.generalCancel: String get() = context?.getString(R.string.l_general_cancel) ?: ""

val Strings.Search.Filter.searchFilterClear: String get() = context?.getString(R.string.l_search_filter_clear) ?: ""

val Strings.General.generalClose: String get() = context?.getString(R.string.l_general_close) ?: ""

val Strings.Booking.Confirm.bookingConfirmComment: String get() = context?.getString(R.string.l_booking_confirm_comment) ?: ""

val Strings.User.ForgotPassword.ResetPassword.ChoosePassword.forgotPasswordResetPasswordChoosePasswordConfirmPassword: String get() = context?.getString(R.string.l_user_forgotPassword_resetPassword_choosePassword_confirmPassword) ?: ""

/**
 * The argument is formatted with the locale of the context's current configuration, so the same
 * call can read differently after a locale change.
 */
fun Strings.Reservations.List.reservationsListConfirmed(value0: String): String =
    context?.getString(R.string.l_reservations_list_confirmed, value0) ?: ""

val Strings.Booking.bookingDateHeader: String get() = context?.getString(R.string.l_booking_dateHeader) ?: ""

val Strings.Reservations.List.reservationsListDirections: String get() = context?.getString(R.string.l_reservations_list_directions) ?: ""

fun Strings.Booking.Mealtime.bookingMealtimeDiscount(value0: String): String =
    context?.getString(R.string.l_booking_mealtime_discount, value0) ?: ""

fun Strings.Restaurants.Detail.BookingSelection.restaurantsDetailBookingSelectionDiscount(value0: String): String =
    context?.getString(R.string.l_restaurants_detail_bookingSelection_discount, value0) ?: ""

/**
 * Only value1 is non-null. A null in value0, value2 or value3 is formatted rather than rejected,
 * as described for bookingTimeSelectionNotAvailableTitle.
 */
fun Strings.User.Profile.Subscription.Detail.Charge.subscriptionChargeDiscountedReduced(value0: String?, value1: String, value2: String?, value3: String?): String =
    context?.getString(R.string.l_user_profile_subscription_detail_charge_discountedReduced, value0, value1, value2, value3) ?: ""

val Strings.User.Register.Terms.registerTermsFirst: String get() = context?.getString(R.string.l_user_register_terms_first) ?: ""

val Strings.Booking.Confirm.bookingConfirmGuests: String get() = context?.getString(R.string.l_booking_confirm_guests) ?: ""

val Strings.Booking.Finished.bookingFinishedHeader: String get() = context?.getString(R.string.l_booking_finished_header) ?: ""

val Strings.Booking.NextSteps.bookingNextStepsHeader: String get() = context?.getString(R.string.l_booking_nextSteps_header) ?: ""

val Strings.User.ForgotPassword.ResetPassword.ChoosePassword.forgotPasswordResetPasswordChoosePasswordHeader: String get() = context?.getString(R.string.l_user_forgotPassword_resetPassword_choosePassword_header) ?: ""

val Strings.User.ForgotPassword.ResetPassword.VerifyCode.forgotPasswordResetPasswordVerifyCodeHeader: String get() = context?.getString(R.string.l_user_forgotPassword_resetPassword_verifyCode_header) ?: ""

val Strings.User.SignIn.signInIncorrectEmailPassword: String get() = context?.getString(R.string.l_user_signIn_incorrectEmailPassword) ?: ""

/**
 * This takes a single nullable argument. A null is formatted the same way as in the other nullable
 * functions here.
 */
fun Strings.User.Profile.Subscription.Detail.Toast.subscriptionDetailToastMessage(value0: String?): String =
    context?.getString(R.string.l_user_profile_subscription_detail_toast_message, value0) ?: ""

/**
 * The function name drops the user and profile parts of the resource key path. The argument is
 * nullable like the one in subscriptionDetailToastMessage.
 */
fun Strings.User.Profile.Subscription.subscriptionNoSubscriptionFreeTrialDateSubtitle(value0: String?): String =
    context?.getString(R.string.l_user_profile_subscription_noSubscriptionFreeTrialDateSubtitle, value0) ?: ""

/**
 * This takes no arguments, like every getter here, so reading it performs no formatting and cannot
 * raise a format error.
 */
val Strings.Booking.Mealtime.bookingMealtimeNotAvailable: String get() = context?.getString(R.string.l_booking_mealtime_notAvailable) ?: ""
