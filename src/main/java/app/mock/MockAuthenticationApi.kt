package app.mock

import kotlinx.datetime.Clock
import api.AuthenticationApi
import api.ApiResponse
import api.ErrorResult
import api.SuccessResult
import auth.TokenConverter
import app.model.ApiEnvironment
import auth.AccessTokenClaims
import auth.RefreshTokenClaims
import pi.AuthChallenge
import pi.ChallengeResponse
import pi.TokenStore
import pi.RespondToAuthChallenge
import pi.SignInResponse
import pi.Tokens
import errors.ErrorCode
import errors.ServerError
import io.ktor.http.HttpStatusCode
import kotlinx.coroutines.flow.MutableStateFlow
import app.domain.Role
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlinx.datetime.Instant
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay

/**
 * The login outcome is published through tokensFlow: a successful login sets it and logout clears
 * it, so observers of the flow see the session change.
 */
class MockAuthenticationApi(
  private val tokensFlow: MutableStateFlow<Tokens?>,
  private val store: MockData,
) : AuthenticationApi, KoinComponent {
  private val storage: TokenConverter by inject()
  private val apiClient: TokenStore by inject()

  /**
   * Stored tokens for the Offline environment are cleared before the flow is emptied.
   */
  override fun logout() {
    apiClient.clearTokens(ApiEnvironment.OfflineEnvironment)
    this.tokensFlow.value = null
  }

  /**
   * Always fails with 404 Not Found, whatever token is passed, so a session cannot be refreshed.
   */
  override suspend fun refreshTokens(refreshToken: String): ApiResponse<Tokens, ServerError> {
    return ErrorResult.of(HttpStatusCode.NotFound)
  }

  override suspend fun login(email: String, password: String): ApiResponse<SignInResponse, ServerError> {
    // Every login waits two seconds before any outcome, including rejected passwords.
    delay(2.seconds)

    return when {
      // This branch returns a NewPasswordRequired challenge with an empty session and no tokens,
      // and leaves tokensFlow unchanged.
      password == "changeme" -> SuccessResult(HttpStatusCode.OK.value, SignInResponse(challenge = AuthChallenge.NewPasswordRequired, session = ""))
      password == "wrong" -> ErrorResult.of(HttpStatusCode.Unauthorized)
      else -> {
        // The part of the e-mail before '@' names the role
        val role = email.indexOf('@')
          .takeIf { it != -1 }
          ?.let { email.substring(0, it).uppercase() }
          ?: return ErrorResult.of(HttpStatusCode.Unauthorized)
        try {
          val now = Clock.System.now()
          val tokens = Tokens(
            accessToken = storage.encodeAccessToken(AccessTokenClaims(exp = now, role = Role.valueOf(role))),
            refreshToken = storage.encodeRefreshToken(RefreshTokenClaims(exp = now, role = Role.valueOf(role))),
          )
          // Both tokens are built before the flow is touched, so an unknown role leaves the flow
          // unchanged.
          this.tokensFlow.value = tokens
          apiClient.saveTokens(tokens = tokens, environment = ApiEnvironment.OfflineEnvironment)
          SuccessResult(HttpStatusCode.OK.value, SignInResponse(tokens = tokens))
        } catch (e: Exception) {
          // Any exception in this block gives the same 401 Unauthorized error as a wrong password.
          null
        } ?: ErrorResult.of(HttpStatusCode.Unauthorized)
      }
    }
  }

  /**
   * Registers nobody: an e-mail of a mock user is taken; any other gets the e-mail verification
   * challenge, then (when asked for) the referral-code challenge, and is finally signed in as a USER
   * (respondToAuthChallenge). The session says whether the referral step follows.
   */
  override suspend fun register(
    username: String,
    password: String,
    fullName: String,
    email: String,
    phoneNumber: String?,
    askReferralCode: Boolean
  ): ApiResponse<SignInResponse, ServerError> =
    if ((store.users + store.extraUsers).any { it.email.equals(email, ignoreCase = true) }) {
      ErrorResult(
        HttpStatusCode.Conflict.value,
        "E-mail already in use",
        error = ServerError(code = ErrorCode.EMAIL_ALREADY_IN_USE, title = "E-mail already in use")
      )
    } else {
      SuccessResult(
        HttpStatusCode.OK.value,
        SignInResponse(
          challenge = AuthChallenge.VerifyEmail,
          session = if (askReferralCode) REFERRAL_SESSION else REGISTER_SESSION,
        )
      )
    }

  suspend fun loginWithTokens(
    email: String,
    password: String,
    code: String,
    session: String,
    remember: Boolean
  ): ApiResponse<SignInResponse, ServerError> {
    // All arguments are ignored, and the tokens always carry the USER role. Unlike login, this
    // neither waits, sets tokensFlow, nor saves the tokens.
    val now = Clock.System.now()
    val tokens = Tokens(
      accessToken = storage.encodeAccessToken(AccessTokenClaims(exp = now, role = Role.valueOf("USER"))),
      refreshToken = storage.encodeRefreshToken(RefreshTokenClaims(exp = now, role = Role.valueOf("USER"))),
    )
    return SuccessResult(200, SignInResponse(tokens = tokens))
  }

  override suspend fun respondToAuthChallenge(body: RespondToAuthChallenge): ApiResponse<SignInResponse, ServerError> {
    // Any verification code is accepted; a registration that asked for it goes on to the referral
    // code.
    if (body.challenge == AuthChallenge.VerifyEmail && body.session == REFERRAL_SESSION) {
      return SuccessResult(
        HttpStatusCode.OK.value,
        SignInResponse(challenge = AuthChallenge.AskReferralCode, session = REGISTER_SESSION)
      )
    }
    return when (val c = body.challengeResponse) {
      is ChallengeResponse.Password -> login(c.email, c.password)
      is ChallengeResponse.Totp -> login("user@domain.com", "")
      else -> login("user@domain.com", "")
    }
  }

  private companion object {
    const val REGISTER_SESSION = "mock-registration"
    const val REFERRAL_SESSION = "mock-registration-referral"
  }
}
