package app.model

import androidx.fragment.app.r0_2
import api.Api
import auth.AccessTokenClaims
import cache.BlockedCache
import data.DataSource
import app.domain.ModelData
import app.domain.Referral
import app.domain.UsageInfo
import app.domain.User
import errors.ServerError
import helper.CacheFactory
import helper.ModelHelper
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.g_2
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.s_2
import result.ApiResponse
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.hours

internal class UsersModelImpl(
    private val modelHelper: ModelHelper<ModelData, AccessTokenClaims, Api, ServerError>,
    dataSource: DataSource
) : UserSource {

  private val dataSource = dataSource

  private val userCache: BlockedCache<User, ServerError> = CacheFactory.create(dataSource, 2.hours, 10.days, ModelData::user, "user", false)

  init {
    // The users cache is created but not kept as a field.
    CacheFactory.create(dataSource, 1.days, 10.days, ModelData::users, "users")
  }

  /**
   * Uses the same "user" key as userCache.
   */
  private val referralCache: BlockedCache<Referral, ServerError> = CacheFactory.create(dataSource, 1.days, null, ModelData::referral, "user", false)


  /**
   * The leading false makes the first load depend on forceRefresh alone. flatMapLatest cancels the
   * running observation whenever a new refresh signal arrives.
   */
  @OptIn(ExperimentalCoroutinesApi::class)
  override fun user(forceRefresh: Boolean): Flow<DataState<User, ServerError>> {
    // Every emission of the access token claims forces a refresh of the user.
    return s_2(modelHelper.instance.flatMapLatest { api -> api.claims })
      .map { true }
      .onStart { emit(false) }
      .flatMapLatest { refresh ->
        modelHelper.observeData(userCache, forceRefresh || refresh, { api -> api.users().getUser() }, ModelData::user)
      }
  }

  override fun observeReferral(forceRefresh: Boolean): Flow<DataState<Referral, ServerError>> {
    return modelHelper.getData("referral", referralCache, forceRefresh, { api -> api.users().getReferral() }, g_2(true), ModelData::referral)
  }

  public suspend fun updateProfileImage(imageData: ByteArray): ApiResponse<String, ServerError> {
    // Uses whichever Api instance is current at call time.
    val response = modelHelper.instance.value.users().imageUpload(imageData)
    if (response is ApiResponse.Success) {
      r0_2.i("\uD83D\uDFE2 Store url " + response.data)
      val dataStore = modelHelper.dataStore
      // Nothing is created when the store or the cached user is null. Only an existing cached user
      // receives the new avatar URL.
      dataStore.value = dataStore.value?.let { data ->
        data.copy(user = data.user?.let { cached ->
          cached.copy(data = cached.data?.copy(avatarUrl = response.data))
        })
      }
    }
    return response
  }

  public suspend fun updateUsageInfo(user: User, usageInfo: UsageInfo): ApiResponse<Unit, ServerError> {
    // A null user.id throws before any request is sent.
    val response = modelHelper.instance.value.users().setUsageInfo(user.id!!, usageInfo)
    if (response is ApiResponse.Success) {
      // The current user is patched only when its id matches. The users list replaces the matching
      // entry with the passed user plus the new usageInfo.
      val sourceStore = dataSource.modelDataStore()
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
      // The helper store gets only the users-list patch, not the current user.
      val helperStore = modelHelper.dataStore
      helperStore.value = helperStore.value?.let { data ->
        data.copy(users = data.users?.let { cached ->
          cached.copy(data = cached.data?.map { if (it.id == user.id) user.copy(usageInfo = usageInfo) else it })
        })
      }
    }
    return response
  }

  public suspend fun requestVerificationEmail(email: String): ApiResponse<String, ServerError> {
    return modelHelper.instance.value.users().getIdVerification(email)
  }
}
