package app.mock

import api.UsersApi
import app.api.ApiResponse
import app.api.ErrorResult
import app.api.SuccessResult
import app.cache.CacheUtils
import domain.Price
import errors.ServerError
import ik.v_2
import app.domain.Referral
import app.domain.Role
import app.domain.Subscription
import app.domain.UsageInfo
import model.User
import temporal.CalendarDate

class MockUsersApi(mockStore: MockStore, private val mockApi: MockApi) : UsersApi {

  override suspend fun uploadAvatar(image: ByteArray): ApiResponse<String, ServerError> {
    // The returned avatar URL is always empty, and the image bytes are ignored.
    return SuccessResult(200, "")
  }

  /**
   * Nothing is deleted; later user() calls still succeed.
   */
  override suspend fun deleteUser(id: Int, reason: UsersApi.UserDeletion): ApiResponse<Unit, ServerError> {
    return SuccessResult(200, Unit)
  }

  override suspend fun resetPassword(data: UsersApi.ResetPasswordData): ApiResponse<Unit, ServerError> {
    return SuccessResult(v_2.c.a, Unit)
  }

  override suspend fun user(): ApiResponse<User, ServerError> {
    // A user exists only while CacheUtils.load returns a value; otherwise the call fails with
    // v_2.i. The user id is taken from that value's version.
    val user = CacheUtils.load(mockApi.store)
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
            // Matches MockSubscriptionApi.subscription(): a subscription is present only while
            // isLoading is true.
            Subscription(
              status = Subscription.Status.ACTIVE,
              price = Price(0, 150L, "MXN"),
              startedAt = CalendarDate.today,
            )
          } else null,
          avatarUrl = "https://avatars.example/avatar/placeholder?size=1024"
        ),
      )
    } else {
      ErrorResult.fromCode(v_2.i)
    }
  }

  /**
   * The code "123456" also appears inside shareText, so both must change together.
   */
  override suspend fun referral(): ApiResponse<Referral, ServerError> {
    return SuccessResult(
      200,
      Referral(
        code = "123456",
        userText = "Get 1 month free for every friend you refer",
        friendText = "Get 1 month free when you sign up with a friend's code",
        shareText = "Get 1 month free when you sign up with my code: 123456",
        shareLink = listOf(
          "Share your code with friends",
          "They sign up with your code",
          "You both get 1 month free"
        ),
        howItWorks = "You will receive 1 month free for every friend that signs up with your code. Your friend will also receive 1 month free. You can refer as many friends as you want. You will receive 1 month free for every friend that signs up with your code. Your friend will also receive 1 month free. You can refer as many friends as you want. You will receive 1 month free for every friend that signs up with your code. Your friend will also receive 1 month free. You can refer as many friends as you want. You will receive 1 month free for every friend that signs up with your code. Your friend will also receive 1 month free. You can refer as many friends as you want. You will receive 1 month free for every friend that signs up with your code. Your friend will also receive 1 month free. You can refer as many friends as you want."
      )
    )
  }

  /**
   * Returned as a raw JSON string rather than a parsed object. The expiry is one hour after
   * creation: 1615506845 - 1615503245 = 3600 seconds.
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

  override suspend fun submitCode(code: String): ApiResponse<Unit, ServerError> {
    // The code is not checked, and no state changes.
    return SuccessResult(v_2.c.a, Unit)
  }

  /**
   * Usage is not stored; every call succeeds.
   */
  override suspend fun updateUsage(id: Int, usage: UsageInfo): ApiResponse<Unit, ServerError> {
    return SuccessResult(v_2.c.a, Unit)
  }
}
