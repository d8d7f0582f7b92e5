/*
 * Serves the user and the referral as flows backed by blocked caches, and sends user updates to
 * the API. Cached model data is patched only after a successful response. Reads go through
 * modelHelper.withBlockedCache, which takes the cache, a refresh flag, the API call, and a
 * function that stores fetched data into ModelData. Writes change modelHelper.modelData, and
 * updateUsageInfo also changes the data source's store.
 */
package app.model

import api.ApiResponse
import api.SuccessResult
import app.result.AsyncResult
import cache.BlockedCache
import app.domain.ModelData
import app.domain.Referral
import app.domain.UsageInfo
import app.domain.User
import errors.ServerError
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.hours

class UsersModelImpl(
    internal val modelHelper: ModelHelper,
    dataSource: AppDataStore
) {

  private val dataSource = dataSource

  private val userCache: BlockedCache<User> = createBlockedCache(2.hours, 10.days, ModelData::user, "user", false)

  init {
    // The users cache is created but not kept as a field.
    createBlockedCache(1.days, 10.days, ModelData::users, "users")
  }

  private val referralCache: BlockedCache<Referral> = createBlockedCache(1.days, null, ModelData::referral, "user", false)


  /**
   * onStart emits false, so the first load refreshes only when forceRefresh is set. drop(1)
   * discards the first claims value, so only later values map to true. Through flatMapLatest, each
   * new value cancels the running cache flow and starts a new one with a forced refresh.
   */
  @OptIn(ExperimentalCoroutinesApi::class)
  fun user(forceRefresh: Boolean): Flow<AsyncResult<User, ServerError>> {
    // Every emission of the access token claims after the first forces a refresh of the user.
    return modelHelper.apiFlow.flatMapLatest { api -> api.claims }.drop(1)
      .map { true }
      .onStart { emit(false) }
      .flatMapLatest { refresh ->
        modelHelper.withBlockedCache(userCache, forceRefresh || refresh, { api -> api.users.getUser() }) { data, model -> model.copy(user = data) }
      }
  }

  fun observeReferral(forceRefresh: Boolean): Flow<AsyncResult<Referral, ServerError>> {
    return modelHelper.withBlockedCache(referralCache, forceRefresh, { api -> api.users.getReferral() }) { data, model -> model.copy(referral = data) }
  }

  /**
   * On success, the returned string becomes avatarUrl on the cached user in modelHelper.modelData.
   * When there is no model data, no cached user, or no user data, the stored value keeps its null
   * part.
   */
  public suspend fun updateProfileImage(imageData: ByteArray): ApiResponse<String, ServerError> {
    val response = modelHelper.api.users.uploadAvatar(imageData)
    if (response is SuccessResult) {
      println("\uD83D\uDFE2 Store url " + response.data)
      val dataStore = modelHelper.modelData
      dataStore.value = dataStore.value?.let { data ->
        data.copy(user = data.user?.let { cached ->
          cached.copy(data = cached.data?.copy(avatarUrl = response.data))
        })
      }
    }
    return response
  }

  /**
   * Throws before any request when user.id is null. On success, the data source's cached user gets
   * the new usageInfo only if its id equals user.id. In both stores, the matching users-list entry
   * is replaced by a copy of the passed user carrying usageInfo, not by a copy of the cached
   * entry.
   */
  public suspend fun updateUsageInfo(user: User, usageInfo: UsageInfo): ApiResponse<Unit, ServerError> {
    val response = modelHelper.api.users.updateUsageInfo(user.id!!, usageInfo)
    if (response is SuccessResult) {
      val sourceStore = dataSource.modelData
      sourceStore.value = sourceStore.value?.let { data ->
        data.copy(
          user = data.user?.let { cached ->
            cached.copy(data = cached.data?.let { current ->
              if (current.id == user.id) current.copy(usageInfo = usageInfo) else current
            })
          },
          users = data.users?.let { cached ->
            cached.copy(data = cached.data?.map { if (it.id == user.id) user.copy(usageInfo = usageInfo) else it })
          }
        )
      }
      val helperStore = modelHelper.modelData
      helperStore.value = helperStore.value?.let { data ->
        data.copy(users = data.users?.let { cached ->
          cached.copy(data = cached.data?.map { if (it.id == user.id) user.copy(usageInfo = usageInfo) else it })
        })
      }
    }
    return response
  }

  /**
   * Forwards the call unchanged and touches no cache or model data.
   */
  public suspend fun requestVerificationEmail(apiVersion: String): ApiResponse<String, ServerError> {
    return modelHelper.api.users.ephemeralKey(apiVersion)
  }
}
