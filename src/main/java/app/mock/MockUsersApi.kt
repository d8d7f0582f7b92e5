/*
 * Serves a fake user account from MockStore state. getUser builds a fixed user only while
 * MockStore holds a token, takes its id from the parsed access token's version, and adds the mock
 * plan while isLoading is set, which MockSubscriptionApi.subscribe does. The avatar URL lives in
 * this instance, so an upload changes what later getUser calls report. Every other call succeeds
 * without checking or storing its input, and the referral and ephemeral-key replies are fixed
 * texts.
 */
package app.mock

import kotlinx.datetime.Clock
import api.UsersApi
import api.ApiResponse
import api.ErrorResult
import api.SuccessResult
import domain.Price
import errors.ServerError
import io.ktor.http.HttpStatusCode
import app.domain.Referral
import app.domain.Role
import app.domain.Subscription
import app.domain.UsageInfo
import app.domain.User
import kotlinx.datetime.Instant

class MockUsersApi(private val mockApi: MockStore) : UsersApi {

  /** The user's avatar: the placeholder until an image is uploaded, then that image's file. */
  private var avatarUrl = "https://avatars.example/avatar/placeholder?size=1024"

  override suspend fun uploadAvatar(avatar: ByteArray): ApiResponse<String, ServerError> {
    // The image bytes are kept in a file, whose URL is returned and from then on reported by getUser.
    val file = java.io.File.createTempFile("avatar", ".jpg").apply { writeBytes(avatar) }
    // Each upload writes a new temporary file, so the reported URL changes on every call, even for
    // identical bytes.
    avatarUrl = android.net.Uri.fromFile(file).toString()
    return SuccessResult(200, avatarUrl)
  }

  /**
   * Nothing is removed: while a token is held, getUser still returns the same user afterwards.
   */
  override suspend fun deleteUser(id: Int, body: UsersApi.UserDeletion): ApiResponse<Unit, ServerError> {
    return SuccessResult(200, Unit)
  }

  /** Every e-mail is known. */
  override suspend fun getUserByEmail(email: String): ApiResponse<Unit, ServerError> = SuccessResult(200, Unit)

  /** No mail is sent; any code is accepted by resetPassword. */
  override suspend fun forgotPassword(email: String): ApiResponse<Unit, ServerError> = SuccessResult(200, Unit)

  /**
   * The data is neither checked nor stored, so a later login is not affected by the new password.
   */
  override suspend fun resetPassword(data: UsersApi.ResetPasswordData): ApiResponse<Unit, ServerError> {
    return SuccessResult(HttpStatusCode.OK.value, Unit)
  }

  override suspend fun getUser(): ApiResponse<User, ServerError> {
    // A user exists only while a token is held; otherwise the call fails with Unauthorized. The
    // user id is taken from the token's version.
    val user = mockApi.tokenState.value?.let { mockApi.accessTokenDecoder.value.parseAccessToken(it.accessToken) }
    // user is null both when no token is held and when parsing gives null; either case ends in
    // Unauthorized.
    return if (user != null) {
      SuccessResult(
        200,
        User(
          id = user.version,
          email = "jane.doe@mail.example",
          name = "Jane",
          password = "test",
          role = Role.USER,
          subscription = if (mockApi.isLoading.value) {
            // cancel in MockSubscriptionApi leaves isLoading set, so after a cancel the plan still
            // shows here as ACTIVE with cancelAt null.
            mockSubscription(Subscription.Status.ACTIVE)
          } else null,
          avatarUrl = avatarUrl
        ),
      )
    } else {
      ErrorResult.of(HttpStatusCode.Unauthorized)
    }
  }

  /**
   * The reply is fixed, and the code in shareText is the same as the code field.
   */
  override suspend fun getReferral(): ApiResponse<Referral, ServerError> {
    return SuccessResult(
      200,
      Referral(
        code = "123456",
        userText = "Get 1 month free for every friend you refer",
        friendText = "Get 1 month free when you sign up with a friend's code",
        shareText = "Get 1 month free when you sign up with my code: 123456",
        howItWorks = listOf(
          "Share your code with friends",
          "They sign up with your code",
          "You both get 1 month free"
        ),
        disclaimer = "You will receive 1 month free for every friend that signs up with your code. Your friend will also receive 1 month free. You can refer as many friends as you want. You will receive 1 month free for every friend that signs up with your code. Your friend will also receive 1 month free. You can refer as many friends as you want. You will receive 1 month free for every friend that signs up with your code. Your friend will also receive 1 month free. You can refer as many friends as you want. You will receive 1 month free for every friend that signs up with your code. Your friend will also receive 1 month free. You can refer as many friends as you want. You will receive 1 month free for every friend that signs up with your code. Your friend will also receive 1 month free. You can refer as many friends as you want."
      )
    )
  }

  /**
   * The JSON is returned as a plain string without being parsed, and apiVersion is ignored.
   */
  override suspend fun ephemeralKey(apiVersion: String): ApiResponse<String, ServerError> {
    return SuccessResult(200, "{\n" +
      "  \"id\": \"ephkey_PLACEHOLDER\",\n" +
      "  \"object\": \"ephemeral_key\",\n" +
      "  \"associated_objects\": [\n" +
      "    {\n" +
      "      \"type\": \"customer\",\n" +
      "      \"id\": \"cus_PLACEHOLDER\"\n" +
      "    }\n" +
      "  ],\n" +
      "  \"created\": 1615503245,\n" +
      "  \"expires\": 1615506845,\n" +
      "  \"livemode\": false,\n" +
      "  \"secret\": \"ek_test_PLACEHOLDER\"\n" +
      "}")
  }

  /**
   * This is not an override of UsersApi, and any code is accepted.
   */
  suspend fun submitCode(code: String): ApiResponse<Unit, ServerError> {
    return SuccessResult(HttpStatusCode.OK.value, Unit)
  }

  /**
   * Neither id nor usageInfo is checked or kept.
   */
  override suspend fun updateUsageInfo(id: Int, usageInfo: UsageInfo): ApiResponse<Unit, ServerError> {
    return SuccessResult(HttpStatusCode.OK.value, Unit)
  }
}
