/*
 * Builds the referral screen's state from the user's referral data and turns its events into
 * effects and toasts. A refreshable flow from the data store's users model supplies AsyncResult
 * values, and each one is mapped to a complete Output. The code card, the two card texts and the
 * bullet list show placeholder data until a Referral is available. The share button, share link,
 * share text and disclaimer stay null while no data is present. Events return through handleEvent,
 * where DismissReferral calls refresh to request the referral again.
 */
package account.deletion

import app.buttonstyle.ButtonProperties
import app.cache.ScopedFlow
import app.details.DetailsDefaults
import app.details.Properties
import app.domain.Referral
import errors.ServerError
import app.localization.context
import app.loading.toLoadable
import app.model.AppDataStore
import app.reducer.Effect
import app.reducer.Reducer
import app.result.AsyncResult
import app.textfield.HeaderProperties
import app.textfield.ImageSource
import app.textfield.TopBarProperties
import ui.roundedrect.ToastToken
import app.ui.component.ToastProperties
import com.renmedex.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Uses scope, context, emitEffect, refresh and createRefreshableFlow from ReferralContract. When
 * context is null, every localized string falls back to an empty string.
 */
class ReferralViewModelImpl(
    private val repository: AppDataStore
) : ReferralContract() {

    /**
     * Created once at construction. The refresh argument that createRefreshableFlow supplies is
     * passed unchanged to observeReferral.
     */
    private val referralFlow: Flow<AsyncResult<Referral, ServerError>> =
        createRefreshableFlow { refresh -> repository.usersModel.observeReferral(refresh) }

    /**
     * Each emitted result builds a whole new Output, so no value is carried over from an earlier
     * emission.
     */
    override val state: ScopedFlow<Output> =
        ScopedFlow(scope, referralFlow.map { result ->
            val referral = result.data
            // The code card shows a fixed placeholder code with no click action while loading, and
            // its retry event DismissReferral leads to refresh(). The transforms cast the loaded
            // value to Referral and replace a null code or a null howItWorks with an empty string
            // or an empty list.
            Output(
                topBar = TopBarProperties(
                    title = context?.getString(R.string.l_referral_title) ?: "",
                ),
                referralCard = result.toLoadable(
                    HeaderProperties<ReferralEvent>(
                        header = context?.getString(R.string.l_referral_codeCard_header) ?: "",
                        value = "HTF5E5H",
                        onClick = null
                    ),
                    retryEvent = ReferralEvent.DismissReferral,
                    transform = {
                        it as Referral
                        HeaderProperties(
                            header = context?.getString(R.string.l_referral_codeCard_header) ?: "",
                            value = it.code ?: "",
                            onClick = ReferralEvent.CopyCode(it.code ?: "")
                        )
                    }
                ),
                leftCardText = result.toLoadable(
                    loadingData = "Receive up to 1 month free for each referral!",
                    isLoading = true,
                    transform = { (it as Referral).userText }
                ),
                rightCardText = result.toLoadable(
                    loadingData = "Your friends will receive 1 additional month as well",
                    isLoading = true,
                    transform = { (it as Referral).friendText }
                ),
                bullets = result.toLoadable(
                    loadingData = DetailsDefaults.bulletsPlaceholder,
                    isLoading = true,
                    transform = { referral ->
                        referral as Referral
                        Properties(
                            header = context?.getString(R.string.l_referral_bulletList_header) ?: "",
                            bullets = (referral.howItWorks ?: listOf()).map { Properties.BulletItem(it, false) }
                        )
                    }
                ),
                button = referral?.let {
                    // When shareLink or shareText is null, the share event gets an empty string,
                    // but the shareLink and shareText fields below stay null. The disclaimer is
                    // the localized header, then a newline, then the disclaimer text.
                    ButtonProperties(
                        text = context?.getString(R.string.l_referral_share) ?: "",
                        icon = ImageSource.SystemImage(38),
                        onClick = ReferralEvent.ShareLink(
                            it.shareLink ?: "",
                            it.shareText ?: ""
                        )
                    )
                },
                shareLink = referral?.shareLink,
                shareText = referral?.shareText,
                disclaimerText = referral?.disclaimer?.let {
                    "${context?.getString(R.string.l_referral_disclaimer_header) ?: ""}\n$it"
                }
            )
        })

    /**
     * Returns null when the reducer needs no result, as for DismissReferral.
     */
    override suspend fun handleEvent(event: ReferralEvent): Reducer.Result<ReferralEffect, ReferralEvent>? = when (event) {
        is ReferralEvent.CopyCode -> {
            // The copy effect is handled again as its own result, then the success toast is
            // returned. A missing code copies an empty string.
            emitEffect(Effect.CopyText(event.code))
            Reducer.Result.Toast(ToastProperties(
                title = context?.getString(R.string.l_referral_codeCopied) ?: "",
                token = ToastToken.SUCCESS
            ))
        }

        ReferralEvent.DismissReferral -> {
            // Starts a new referral request, so the state flow later emits fresh results.
            refresh()
            null
        }

        is ReferralEvent.ShareLink -> {
            // Link and text go to the share sheet exactly as the button's event carried them,
            // which may be empty strings.
            Reducer.Result.Emit(ReferralEffect.ShareSheetEffect(event.link, event.text))
        }
    }
}
