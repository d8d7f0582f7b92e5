/*
 * Drives the profile screen: the user record from a refreshable flow is combined with a local
 * deletion state to build the top bar, a contact card and a two-section menu, while handleEvent
 * turns each menu action into a reducer result. The class extends DeleteUserContract, so its menu
 * items carry that contract's events, and handleEvent maps each of them to an effect or to the
 * sign-out routine. The screen output is recomputed whenever either the user or the local state
 * changes.
 */
package account.deletion

import app.buttonstyle.ButtonProperties
import app.cache.ScopedFlow
import app.loading.LoadingState
import app.localization.context
import app.item.ItemProperties
import app.optiongroup.OptionGroupProperties
import app.model.AppDataStore
import app.textfield.ImageProperties
import app.textfield.ProfileCardProperties
import app.textfield.TopBarProperties
import app.reducer.Reducer
import com.renmedex.R
import crypto.MiscHelpers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.mapNotNull

class EditProfileViewModelImpl(private val userRepository: AppDataStore) : DeleteUserContract() {
    /**
     * As a StateFlow this holds a value from the start, so combine waits only for the first user
     * to arrive before producing output.
     */
    private val deleteState = MutableStateFlow(State())

    // Loads the user, forcing a reload when a refresh is requested; empty results are skipped.
    private val userFlow = createRefreshableFlow { forceRefresh: Boolean ->
        userRepository.usersModel.user(forceRefresh)
    }
        .mapNotNull { it.getOrNull() }

    /**
     * Every string falls back to an empty string when context is null, so the layout is still
     * built without a localization context.
     */
    private val output = ScopedFlow(
        scope = scope,
        upstream = combine(userFlow, deleteState) {
                profile,
                state,
            ->
            val topBar =
                TopBarProperties<DeleteUserContract.Event>(
                    title = context?.getString(R.string.l_user_title) ?: "",
                )
            // Tapping the avatar sends SubmitDelete, the same event as the update-image row, which
            // handleEvent answers with the Deleted effect.
            val contactInfo =
                ProfileCardProperties<DeleteUserContract.Event>(
                    avatar = ImageProperties(
                        url = profile.avatarUrl,
                        placeholderImage = MiscHelpers.profilePlaceholderKey,
                    ),
                    onAvatarClick = DeleteUserContract.Event.SubmitDelete,
                    name = profile.name ?: "",
                    phone = profile.phoneNumber,
                    email = profile.email ?: "",
                )
            // Two sections, the first closed by a divider. Each section's button row comes after its
            // link row, and only the second section's button is primary.
            val menu =
                OptionGroupProperties(
                    listOf(
                        OptionGroupProperties.Group(
                            showBottomDivider = true,
                            title = context?.getString(R.string.l_editProfile_menu_profile_header)
                                ?: "",
                            items =
                            listOf(
                                ItemProperties.Text(
                                    text =
                                    context?.getString(
                                        R.string.l_editProfile_menu_profile_updateProfileImage,
                                    ) ?: "",
                                    action = DeleteUserContract.Event.SubmitDelete,
                                ),
                                ItemProperties.Button(
                                    button =
                                    ButtonProperties(
                                        text =
                                        context?.getString(
                                            R.string.l_editProfile_menu_profile_signOut,
                                        ) ?: "",
                                        onClick = DeleteUserContract.Event.SelectReason,
                                    ),
                                    isPrimary = false,
                                ),
                            ),
                        ),
                        OptionGroupProperties.Group(
                            title = context?.getString(R.string.l_editProfile_menu_privacy_header)
                                ?: "",
                            items =
                            listOf(
                                ItemProperties.Text(
                                    text =
                                    context?.getString(
                                        R.string.l_editProfile_menu_privacy_termsAndConditions,
                                    ) ?: "",
                                    action = DeleteUserContract.Event.EditComment,
                                ),
                                ItemProperties.Button(
                                    button =
                                    ButtonProperties(
                                        text =
                                        context?.getString(
                                            R.string.l_editProfile_menu_privacy_deleteAccount,
                                        ) ?: "",
                                        enabled = state.deleteAccountLoadingState.isEnabled,
                                        onClick = DeleteUserContract.Event.ConfirmDelete,
                                    ),
                                    isPrimary = true,
                                ),
                            ),
                        ),
                    )
                )
            // The output carries just these three parts; the local state reaches it only through
            // the delete button's enabled flag.
            DeleteUserContract.Output(
                topBar = topBar,
                contactInfo = contactInfo,
                menu = menu,
            )
        },
    )

    /**
     * Consumers observe the single scoped flow built above, since the property holds that one
     * instance rather than building a new one on each access.
     */
    override val state: ScopedFlow<DeleteUserContract.Output> = output

    /**
     * Maps each menu event to its result: ConfirmDelete from the delete-account button yields
     * Dismissed, SelectReason from the sign-out button runs signOut, and SubmitDelete yields
     * Deleted.
     */
    override suspend fun handleEvent(event: DeleteUserContract.Event) =
        when (event) {
            DeleteUserContract.Event.ConfirmDelete -> Reducer.Result.Emit(DeleteUserContract.Effect.Dismissed)
            DeleteUserContract.Event.SelectReason -> signOut()
            DeleteUserContract.Event.SubmitDelete ->
                Reducer.Result.Emit(DeleteUserContract.Effect.Deleted)

            // The terms row opens a fixed external page through an OpenUrl effect rather than an
            // emitted contract effect.
            DeleteUserContract.Event.EditComment ->
                Reducer.Result.Effect(app.reducer.Effect.OpenUrl("https://issuer.example/terminos-y-condiciones/"))
        }


    /**
     * Signs out first and then calls refresh(); Navigated is returned only after both suspend
     * calls complete, and an exception from either propagates without emitting it.
     */
    suspend fun signOut(): Reducer.Result<DeleteUserContract.Effect, DeleteUserContract.Event> {
        userRepository.authenticationModel.signOut()
        refresh()
        return Reducer.Result.Emit(DeleteUserContract.Effect.Navigated)
    }

    /**
     * Holds the delete-account loading state, Idle by default; the button's enabled flag is read
     * from it on every recomputation.
     */
    data class State(
        val deleteAccountLoadingState: LoadingState = LoadingState.Idle
    )
}
