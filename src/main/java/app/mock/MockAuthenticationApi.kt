package app.mock

import api.AuthenticationApi
import app.api.ApiResponse
import app.api.ErrorResult
import app.api.SuccessResult
import app.auth2.TokenService
import app.model.ApiEnvironment
import auth.AccessTokenClaims
import auth.RefreshTokenClaims
import auth2.AuthChallenge
import auth2.AuthClient
import auth2.ChallengeResponse
import pi.RespondToAuthChallenge
import pi.SignInResponse
import pi.Tokens
import errors.ServerError
import ik.v_2
import kotlinx.coroutines.flow.MutableStateFlow
import app.domain.Role
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import temporal.CalendarDate
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay

/**
 * The login outcome is published through tokensFlow: a successful login sets it and logout clears
 * it, so observers of the flow see the session change.
 */
class MockAuthenticationApi(private val tokensFlow: MutableStateFlow<Tokens?>) : AuthenticationApi, KoinComponent {
  private val storage: TokenService by inject()
  private val apiClient: AuthClient by inject()

  /**
   * Stored tokens for the Offline environment are cleared before the flow is emptied.
   */
  override fun logout() {
    apiClient.logout(ApiEnvironment.Offline)
    this.tokensFlow.value = null
  }

  /**
   * Always fails with v_2.j, whatever token is passed, so a session cannot be refreshed.
   */
  override suspend fun refresh(refreshToken: String): ApiResponse<Tokens, ServerError> {
    return ErrorResult.fromCode(v_2.j)
  }

  override suspend fun login(email: String, password: String): ApiResponse<SignInResponse, ServerError> {
    // Every login waits two seconds before any outcome, including rejected passwords.
    delay(2.seconds)

    return when {
      // This branch returns a NewPasswordRequired challenge with an empty session and no tokens,
      // and leaves tokensFlow unchanged.
      password == "changeme" -> SuccessResult(v_2.c.a, SignInResponse(challenge = AuthChallenge.NewPasswordRequired, session = ""))
      password == "wrong" -> ErrorResult.fromCode(v_2.i)
      else -> {
        // The part of the e-mail before '@' names the role
        val role = email.indexOf('@')
          .takeIf { it != -1 }
          ?.let { email.substring(0, it).uppercase() }
          ?: return ErrorResult.fromCode(v_2.i)
        try {
          val now = CalendarDate.today
          val tokens = Tokens(
            access = storage.accessToken(AccessTokenClaims(now, role = Role.valueOf(role))),
            refresh = storage.refreshToken(RefreshTokenClaims(now, role = Role.valueOf(role))),
          )
          // Both tokens are built before the flow is touched, so an unknown role leaves the flow
          // unchanged.
          this.tokensFlow.value = tokens
          apiClient.saveTokens(tokens = tokens, environment = ApiEnvironment.Offline)
          SuccessResult(v_2.c.a, SignInResponse(tokens = tokens))
        } catch (e: Exception) {
          // Any exception in this block gives the same v_2.i error as a wrong password.
          null
        } ?: ErrorResult.fromCode(v_2.i)
      }
    }
  }

  override suspend fun loginWithTokens(
    email: String,
    password: String,
    code: String,
    session: String,
    remember: Boolean
  ): ApiResponse<SignInResponse, ServerError> {
    // All arguments are ignored, and the tokens always carry the USER role. Unlike login, this
    // neither waits, sets tokensFlow, nor saves the tokens.
    val now = CalendarDate.today
    val tokens = Tokens(
      access = storage.accessToken(AccessTokenClaims(now, role = Role.valueOf("USER"))),
      refresh = storage.refreshToken(RefreshTokenClaims(now, role = Role.valueOf("USER"))),
    )
    return SuccessResult(200, SignInResponse(tokens = tokens))
  }

  override suspend fun respondToChallenge(challenge: RespondToAuthChallenge): ApiResponse<SignInResponse, ServerError> {
    return when (val c = challenge.challengeResponse) {
      is ChallengeResponse.Password -> login(c.email, c.password)
      is ChallengeResponse.Totp -> login("user@domain.com", "")
      else -> login("user@domain.com", "")
    }
  }
}
