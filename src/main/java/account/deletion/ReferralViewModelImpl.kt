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
import app.reducer.EventResult
import app.reducer.ReducerEvent
import app.result.AsyncResult
import app.textfield.HeaderProperties
import app.textfield.ImageSource
import app.textfield.TopBarProperties
import app.toast.ToastToken
import app.ui.component.ToastProperties
import com.renmedex.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ReferralViewModelImpl(
    private val repository: AppDataStore
) : ReferralContract() {

    private val referralFlow: Flow<AsyncResult<Referral, ServerError>> =
        createRefreshableFlow(repository.userSource()::referral)

    override val state: ScopedFlow<ReferralOutput> =
        scopedFlowOf(scope, referralFlow.map { result ->
            val referral = result.value
            // Every emission of referralFlow rebuilds the whole output. Localized strings fall
            // back to "" whenever context is null.
            ReferralOutput(
                topBar = TopBarProperties(
                    title = context?.getString(R.string.l_referral_title) ?: "",
                ),
                referralCard = result.toLoadable(
                    HeaderProperties(
                        header = context?.getString(R.string.l_referral_codeCard_header) ?: "",
                        value = "HTF5E5H"
                    ),
                    dismissEvent = ReferralEvent.DismissReferral
                ) {
                    HeaderProperties(
                        header = context?.getString(R.string.l_referral_codeCard_header) ?: "",
                        value = it.code ?: "",
                        event = ReferralEvent.CopyCode(it.code ?: "")
                    )
                },
                leftCardText = result.toLoadable(
                    text = "Receive up to 1 month free for each referral!",
                    skeleton = true,
                    mapper = { it.userText }
                ),
                rightCardText = result.toLoadable(
                    text = "Your friends will receive 1 additional month as well",
                    skeleton = true,
                    mapper = { it.friendText }
                ),
                bullets = result.toLoadable(
                    text = DetailsDefaults.bulletsPlaceholder,
                    skeleton = true,
                    mapper = { referral ->
                        Properties(
                            header = context?.getString(R.string.l_referral_bulletList_header) ?: "",
                            bullets = (referral.howItWorks ?: listOf()).map { Properties.Bullet(it, false) }
                        )
                    }
                ),
                button = referral?.let {
                    // Missing shareLink or shareText become empty strings in the event, while the
                    // state fields keep null.
                    ButtonProperties(
                        text = context?.getString(R.string.l_referral_share) ?: "",
                        icon = ImageSource.SystemImage(38),
                        event = ReferralEvent.ShareLink(
                            it.shareLink ?: "",
                            it.shareText ?: ""
                        )
                    )
                },
                shareLink = referral?.shareLink,
                shareText = referral?.shareText,
                disclaimer = referral?.disclaimer?.let {
                    "${context?.getString(R.string.l_referral_disclaimer_header) ?: ""}\n$it"
                }
            )
        })

    override suspend fun handleEvent(event: ReferralEvent): EventResult.Outcome<ReferralEffect, ReferralEvent>? = when (event) {
        is ReferralEvent.CopyCode -> {
            // The copy request is emitted before the success toast is returned. A missing code
            // copies an empty string.
            reducer.events.emit(ReducerEvent.Copy(event.code))
            EventResult.Outcome.Toast(ToastProperties(
                title = context?.getString(R.string.l_referral_codeCopied) ?: "",
                token = ToastToken.SUCCESS
            ))
        }

        // Dismissing the card calls refresh() rather than hiding it. Returning null yields no
        // toast and no effect.
        ReferralEvent.DismissReferral -> {
            refresh()
            null
        }

        is ReferralEvent.ShareLink -> {
            EventResult.Outcome.Effect(ReferralEffect.ShareSheetEffect(event.link, event.text))
        }
    }
}
