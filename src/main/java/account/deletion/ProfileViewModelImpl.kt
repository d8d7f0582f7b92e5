/*
 * Builds the profile screen's state from the current user and, when needed, the available
 * subscription offers, and turns clicks on that state into single effects. The user stream comes
 * through createRefreshableFlow and drops results without data. It then reaches combine both
 * directly and through an offers stream that switches with each user, and combine rebuilds the
 * whole Output on every emission. The Output holds a profile row and two cards: a subscription
 * card whose title, body, colour and info block depend on subscription status, cancelAt and trial
 * activity, and a fixed invite card. Text comes from context string resources and falls back to an
 * empty string when context is null.
 */
package account.deletion

import app.cache.ScopedFlow
import app.domain.Interval
import app.domain.Subscription
import app.localization.Strings
import app.localization.displayName
import app.localization.context
import app.localization.subscriptionNoSubscriptionFreeTrialDateSubtitle
import app.model.AppDataStore
import app.reducer.Reducer
import app.textfield.HeaderProperties2
import app.textfield.HeaderProperties2.Info as ProfileInfoData
import app.textfield.ImageProperties
import app.textfield.ProfileItemProperties
import app.textfield.TitleBodyFooter
import com.renmedex.R
import crypto.MiscHelpers
import domain.DecimalAmount
import email.DateFormatter
import email.DateStyle
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import ui.roundedrect.ColorToken
import app.textfield.HeaderProperties

class ProfileViewModelImpl(
    val repository: AppDataStore
) : ProfileContract() {
    /**
     * createRefreshableFlow passes its refresh flag straight to usersModel.user, so a refresh of
     * this flow reloads the user from the repository.
     */
    private val userFlow = createRefreshableFlow { refresh -> repository.usersModel.user(refresh) }
    /**
     * mapNotNull skips emissions whose data is null, so nothing downstream, including state, emits
     * until a user has been loaded.
     */
    private val subscriptionFlow = userFlow.mapNotNull { it.data }
    /**
     * flatMapLatest cancels the previous offers stream whenever a new user arrives, so offers
     * always match the latest subscription and trial state.
     */
    private val offersFlow = subscriptionFlow.flatMapLatest { user ->
        // Offers are only needed while the user has neither a subscription nor an active trial
        if (user.subscription?.status in listOf(
                Subscription.Status.TRIALING, Subscription.Status.ACTIVE
            ) || user.trial?.isActive() == true
        ) {
            // For example, a user with a TRIALING subscription gets an empty list here, so the
            // offers branch of infoData finds no monthly offer and yields null.
            flowOf(emptyList())
        } else {
            // The offers result's data may be null; infoData handles this through offers?.let,
            // which then yields no info block.
            createRefreshableFlow { refresh -> repository.offersCache.observeOffers(refresh) }.map { it.data }
        }
    }
    /**
     * combine waits until both sources have emitted once and then recomputes on any later emission
     * from either, so a new user leads to a rebuild only after its offers stream has also emitted.
     */
    override val state: ScopedFlow<ProfileContract.Output> = ScopedFlow(
        scope,
        combine(subscriptionFlow, offersFlow) { user, offers ->
            // Handle subscription/trial state
            val subscription = user.subscription
            // Computed once and reused by the title, body and background colour choices below.
            val trialActive = user.trial?.isActive() == true
            // Lazy, so the trial or offer lookup runs only in the TRIALING and fallback branches
            // of info, which are the branches that read it. An active trial takes priority, and
            // the monthly offer is used only when there is none.
            val infoData: ProfileInfoData? by lazy {
                user.trial?.takeIf { it.isActive() }?.let {
                    // Any remaining count other than 1, null included, selects the plural string:
                    // 3 gives "3" with the plural subtitle, and 1 gives "1" with the singular one.
                    it.remaining().let { remaining ->
                        val message = if (remaining != 1) {
                            context?.getString(R.string.l_user_profile_subscription_reservationsRemainingPlural) ?: ""
                        } else {
                            context?.getString(R.string.l_user_profile_subscription_reservationRemaining) ?: ""
                        }
                        ProfileInfoData(
                            value = remaining?.toString() ?: "",
                            subtitle = message,
                            footer = null
                        )
                    }
                } ?: offers?.let { offers ->
                    offers.firstOrNull { it.interval == Interval.MONTH }?.let { month ->
                        val monthPrice = month.price.format(false)
                        // Reached only when a MONTH offer exists. Without one the lambda yields
                        // null and no info block is built, even if a YEAR offer is present.
                        val monthMessage = context?.getString(R.string.l_perInterval_month) ?: ""
                        val yearOffer = offers.firstOrNull { it.interval == Interval.YEAR }
                        // The footer stays null when there is no YEAR offer, so the yearly price
                        // line is optional.
                        val footer = yearOffer?.let { yearOffer ->
                            val yearPrice = yearOffer.price.format(false)
                            context?.getString(R.string.l_aInterval_year, yearPrice) ?: ""
                        }
                        ProfileInfoData(
                            value = monthPrice,
                            subtitle = monthMessage,
                            footer = footer
                        )
                    }
                }
            }
            // Build header properties
            val headersList = listOf<HeaderProperties2<ProfileContract.ProfileEvent>>(
                HeaderProperties2(
                    titleBody = TitleBodyFooter(
                        title = if (subscription == null) {
                            // The title depends only on whether a subscription exists and whether
                            // cancelAt is set, not on its status. A PAST_DUE subscription without
                            // cancelAt therefore still gets the active title.
                            if (trialActive) {
                                context?.getString(R.string.l_user_profile_subscription_noSubscriptionFreeTrialTitle) ?: ""
                            } else {
                                context?.getString(R.string.l_user_profile_subscription_noSubscriptionTitle) ?: ""
                            }
                        } else if (subscription.cancelAt == null) {
                            context?.getString(R.string.l_user_profile_subscription_activeTitle) ?: ""
                        } else {
                            context?.getString(R.string.l_user_profile_subscription_cancelledTitle) ?: ""
                        },
                        body = when (subscription?.status) {
                            // ACTIVE splits on cancelAt: without it the body shows price and
                            // interval, and with it the body shows the date the subscription ends.
                            Subscription.Status.ACTIVE -> {
                                val cancelAt = subscription.cancelAt
                                if (cancelAt == null) {
                                    val price = subscription.price
                                    val interval = subscription.interval.displayName
                                    context?.getString(R.string.l_user_profile_subscription_activeSubtitle, price.format(true), interval) ?: ""
                                } else {
                                    // cancelAt is converted to a calendar date in the device's
                                    // time zone before it is formatted, so the shown day follows
                                    // the local zone.
                                    context?.getString(R.string.l_user_profile_subscription_cancelledSubtitle, DateFormatter.formatDate(cancelAt.toLocalDateTime(TimeZone.currentSystemDefault()).date, DateStyle.MEDIUM)) ?: ""
                                }
                            }
                            
                            Subscription.Status.TRIALING -> {
                                // TRIALING subscriptions must carry trialEnd, because the !!
                                // throws on null here and again in the info branch below.
                                val trialEndFormatted = DateFormatter.formatDate(subscription.trialEnd!!.toLocalDateTime(TimeZone.currentSystemDefault()).date, DateStyle.MEDIUM)
                                // When the user's own trial is also active, the body uses the
                                // Strings helper with the same end date instead of the activeTrial
                                // resource.
                                if (trialActive) {
                                    Strings.user.profile.subscription.subscriptionNoSubscriptionFreeTrialDateSubtitle(trialEndFormatted)
                                } else {
                                    context?.getString(R.string.l_user_profile_subscription_activeTrialSubtitle, trialEndFormatted) ?: ""
                                }
                            }
                            
                            Subscription.Status.PAST_DUE -> {
                                context?.getString(R.string.l_user_profile_subscription_activeFailedPaymentSubtitle) ?: ""
                            }
                            
                            Subscription.Status.UNPAID -> {
                                context?.getString(R.string.l_user_profile_subscription_activeUnpaidSubtitle) ?: ""
                            }
                            
                            Subscription.Status.UNKNOWN -> context?.getString(R.string.l_user_profile_subscription_unknownSubscriptionStatusSubtitle) ?: ""

                            else -> if (trialActive) {
                                // This branch covers no subscription and any status not listed
                                // above. With an active trial it shows the trial's endsAt date
                                // when one is known and otherwise the generic free-trial subtitle.
                                user.trial?.endsAt?.let { trialEndDate ->
                                    Strings.user.profile.subscription.subscriptionNoSubscriptionFreeTrialDateSubtitle(
                                        DateFormatter.formatDate(trialEndDate.toLocalDateTime(TimeZone.currentSystemDefault()).date, DateStyle.MEDIUM)
                                    )
                                } ?: (context?.getString(R.string.l_user_profile_subscription_noSubscriptionFreeTrialSubtitle) ?: "")
                            } else {
                                context?.getString(R.string.l_user_profile_subscription_noSubscriptionSubtitle) ?: ""
                            }
                        },
                        footer = null
                    ),
                    backgroundColor = when (subscription?.status) {
                        // ACTIVE and TRIALING share one rule: SUCCESS while no cancellation is
                        // scheduled and WARNING once cancelAt is set. Payment problems use ALERT,
                        // and the fallback follows trial activity.
                        Subscription.Status.ACTIVE -> (if (subscription.cancelAt == null) ColorToken.SUCCESS else ColorToken.WARNING).toThemeColor()
                        Subscription.Status.TRIALING -> (if (subscription.cancelAt == null) ColorToken.SUCCESS else ColorToken.WARNING).toThemeColor()
                        Subscription.Status.PAST_DUE -> ColorToken.ALERT.toThemeColor()
                        Subscription.Status.UNPAID -> ColorToken.ALERT.toThemeColor()
                        Subscription.Status.UNKNOWN -> ColorToken.WARNING.toThemeColor()
                        else -> (if (trialActive) ColorToken.SUCCESS else ColorToken.WARNING).toThemeColor()
                    },
                    info = when (subscription?.status) {
                        Subscription.Status.ACTIVE -> {
                            // The free-months block appears only when the amount is above
                            // DecimalAmount.ZERO, and its formatted value gets a leading plus
                            // sign. When the amount is zero or null, info is null.
                            user.subscription?.freeMonthsRemaining?.takeIf { it > DecimalAmount.ZERO }
                                ?.let { freeMonths ->
                                ProfileInfoData(
                                    value = freeMonths.format(".")?.let { "+$it" } ?: "",
                                    subtitle = context?.getString(R.string.l_user_profile_subscription_freeMonths) ?: "",
                                    footer = null
                                )
                            }
                        }
                        
                        Subscription.Status.TRIALING -> {
                            // Because offers are empty while TRIALING, infoData is non-null here
                            // only when the user's trial is active. Otherwise the block counts
                            // days until trialEnd.
                            infoData ?: subscription.trialEnd!!.let { trialEnd ->
                                // Days left, compared by calendar day of the year
                                val days = trialEnd.toLocalDateTime(TimeZone.currentSystemDefault()).date.dayOfYear -
                                    Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).date.dayOfYear
                                // For example, a trialEnd on day 45 of the year viewed on day 40
                                // gives "5" with the plural subtitle. Exactly 1 selects the
                                // singular subtitle.
                                ProfileInfoData(
                                    value = days.toString(),
                                    subtitle = when (days) {
                                        1 -> context?.getString(R.string.l_user_profile_subscription_dayRemaining) ?: ""
                                        else -> context?.getString(R.string.l_user_profile_subscription_daysRemainingPlural) ?: ""
                                    },
                                    footer = null
                                )
                            }
                        }
                        
                        // Payment-problem and unknown statuses show no info block. The remaining
                        // case, no subscription, falls back to infoData (trial count or monthly
                        // price).
                        Subscription.Status.PAST_DUE -> null

                        Subscription.Status.UNPAID -> null

                        Subscription.Status.UNKNOWN -> null

                        else -> infoData

                    },
                    onClick = ProfileContract.ProfileEvent.ClickBack
                ),
                HeaderProperties2(
                    titleBody = TitleBodyFooter(
                        title = context?.getString(R.string.l_user_profile_invite_title) ?: "",
                        body = context?.getString(R.string.l_user_profile_invite_body) ?: "",
                        footer = context?.getString(R.string.l_user_profile_invite_footer) ?: ""
                    ),
                    backgroundColor = ColorToken.SECONDARY_TINT.toThemeColor(),
                    info = null,
                    onClick = ProfileContract.ProfileEvent.ClickAddPhoto
                )
            )
            // Construct and return output
            ProfileContract.Output(
                profileInfo = ProfileItemProperties(
                    avatar = ImageProperties(
                        url = user.avatarUrl,
                        placeholderImage = MiscHelpers.profilePlaceholderKey
                    ),
                    name = user.name ?: "",
                    detail = context?.getString(R.string.l_user_profile_editDetail) ?: "",
                    imageClickEvent = ProfileContract.ProfileEvent.ClickContinue,
                    clickEvent = ProfileContract.ProfileEvent.ClickSkip
                ),
                callToActionCards = headersList
            )
        }
    )
    /**
     * Each click event carried by Output maps to exactly one emitted effect, and the nullable
     * result is never null here. The subscription card's ClickBack emits ShowShare, the invite
     * card's ClickAddPhoto emits ShowError, the avatar's ClickContinue emits OpenLink and the
     * profile row's ClickSkip emits NavigateHome.
     */
    override suspend fun handleEvent(event: ProfileContract.ProfileEvent): Reducer.Result<ProfileContract.ProfileEffect, ProfileContract.ProfileEvent>? {
        return when (event) {
            ProfileContract.ProfileEvent.ClickAddPhoto -> Reducer.Result.Emit(ProfileContract.ProfileEffect.ShowError)
            ProfileContract.ProfileEvent.ClickContinue -> Reducer.Result.Emit(ProfileContract.ProfileEffect.OpenLink)
            ProfileContract.ProfileEvent.ClickSkip -> Reducer.Result.Emit(ProfileContract.ProfileEffect.NavigateHome)
            ProfileContract.ProfileEvent.ClickBack -> Reducer.Result.Emit(ProfileContract.ProfileEffect.ShowShare)
        }
    }
}
