package account.deletion

import app.buttonstyle.ButtonProperties
import app.cache.ScopedFlow
import app.loading.LoadingState
import app.localization.context
import app.menu.ProfileMenu
import app.model.AppDataStore
import app.textfield.ImageProperties
import app.textfield.ProfileCardProperties
import app.textfield.TopBarProperties
import app.viewmodel.ExternalUrl
import app.viewmodel.ViewModelResult
import com.renmedex.R
import crypto.MiscHelpers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.mapNotNull

class EditProfileViewModelImpl(private val userRepository: AppDataStore) : DeleteUserContract() {
    /**
     * Drives only the delete-account button's enabled flag; it starts Idle, and a new State
     * emission rebuilds the whole output.
     */
    private val deleteState = MutableStateFlow(State())

    // Loads the user, forcing a reload when a refresh is requested; empty results are skipped.
    private val userFlow = createRefreshableFlow { forceRefresh: Boolean ->
        userRepository.userSource().getUser(forceRefresh)
    }
        .mapNotNull { it.getOrNull() }

    /**
     * combine emits only once both inputs have a value, so no output exists until a user load
     * succeeds. Failed loads are dropped by mapNotNull, so the last good profile stays on screen.
     */
    private val output = ScopedFlow(
        scope = coroutineScope,
        flow = combine(userFlow, deleteState) {
                profile,
                state,
            ->
            val topBar =
                TopBarProperties<DeleteUserContract.Event>(
                    title = context?.getString(R.string.l_user_title) ?: "",
                )
            // A missing name or email shows as an empty string. The phone is passed through
            // unchanged.
            val contactInfo =
                ProfileCardProperties(
                    image = ImageProperties(
                        uri = profile.avatarUrl,
                        placeholderKey = MiscHelpers.profilePlaceholderKey,
                    ),
                    editAction = DeleteUserContract.Event.SubmitDelete,
                    title = profile.name ?: "",
                    phone = profile.phone,
                    email = profile.email ?: "",
                )
            // Two sections, with index values 2 and 3. Each section's button row comes after its
            // link row, and only the second section's button has isLastVisibilityButton set.
            val menu =
                ProfileMenu(
                    listOf(
                        ProfileMenu.Section(
                            isPrivacy = true,
                            title = context?.getString(R.string.l_editProfile_menu_profile_header)
                                ?: "",
                            rows =
                            listOf(
                                ProfileMenu.Row.Link(
                                    text =
                                    context?.getString(
                                        R.string.l_editProfile_menu_profile_updateProfileImage,
                                    ) ?: "",
                                    onClick = DeleteUserContract.Event.SubmitDelete,
                                ),
                                ProfileMenu.Row.Button(
                                    buttonProperties =
                                    ButtonProperties(
                                        text =
                                        context?.getString(
                                            R.string.l_editProfile_menu_profile_signOut,
                                        ) ?: "",
                                        onClick = DeleteUserContract.Event.SelectReason,
                                    ),
                                    isLastVisibilityButton = false,
                                ),
                            ),
                            index = 2,
                        ),
                        ProfileMenu.Section(
                            isPrivacy = false,
                            title = context?.getString(R.string.l_editProfile_menu_privacy_header)
                                ?: "",
                            rows =
                            listOf(
                                ProfileMenu.Row.Link(
                                    text =
                                    context?.getString(
                                        R.string.l_editProfile_menu_privacy_termsAndConditions,
                                    ) ?: "",
                                    onClick = DeleteUserContract.Event.EditComment,
                                ),
                                ProfileMenu.Row.Button(
                                    buttonProperties =
                                    ButtonProperties(
                                        text =
                                        context?.getString(
                                            R.string.l_editProfile_menu_privacy_deleteAccount,
                                        ) ?: "",
                                        state = state.deleteAccountLoadingState.isEnabled,
                                        onClick = DeleteUserContract.Event.ConfirmDelete,
                                    ),
                                    isLastVisibilityButton = true,
                                ),
                            ),
                            index = 3,
                        ),
                    )
                )
            DeleteUserContract.Output(
                topBar = topBar,
                contactInfo = contactInfo,
                menu = menu,
            )
        },
    )

    override fun getState() = output

    /**
     * These events are routed by the rows that carry them, not by their names: SubmitDelete comes
     * from the profile card and the update-image row, SelectReason from the sign-out button,
     * EditComment from the terms row, and ConfirmDelete from the delete-account button.
     */
    override suspend fun handleEvent(event: DeleteUserContract.Event) =
        when (event) {
            DeleteUserContract.Event.ConfirmDelete -> ViewModelResult.Emit(DeleteUserContract.Effect.Dismissed)
            DeleteUserContract.Event.SelectReason -> signOut()
            DeleteUserContract.Event.SubmitDelete ->
                ViewModelResult.Emit(DeleteUserContract.Effect.Deleted)

            DeleteUserContract.Event.EditComment ->
                ViewModelResult.Navigate(ExternalUrl("https://issuer.example/terminos-y-condiciones/"))
        }


    /**
     * Ends the session first, then refreshes the user source, so the next load runs without the
     * old session. The Navigated effect is emitted only after both steps finish.
     */
    suspend fun signOut(): ViewModelResult<DeleteUserContract.Effect, DeleteUserContract.Event> {
        userRepository.session().signOut()
        refresh()
        return ViewModelResult.Emit(DeleteUserContract.Effect.Navigated)
    }

    /**
     * Holds only UI state that the user load does not supply.
     */
    data class State(
        val deleteAccountLoadingState: LoadingState = LoadingState.Idle
    )
}
