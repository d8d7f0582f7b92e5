/*
 * Persists access and refresh tokens in Settings under keys prefixed by the environment name, so
 * each environment keeps its own pair.
 */
package pi

import app.model.ApiEnvironment
import com.russhwolf.settings.Settings

/** Keys of the stored tokens, one pair per environment. */
private fun ApiEnvironment.accessKey() = "${name}_accessToken"
private fun ApiEnvironment.refreshKey() = "${name}_refreshToken"

class TokenStore(private val storage: Settings) {
    fun loadTokens(environment: ApiEnvironment): Tokens? {
        val aToken = storage.getStringOrNull(environment.accessKey())
        println("Load access token from settings, key=${environment.accessKey()}")
        // A missing access token yields null even when a refresh token is stored; the returned
        // refresh token may still be null.
        return if (aToken == null) {
            null
        } else {
            Tokens(aToken, storage.getStringOrNull(environment.refreshKey()))
        }
    }

    fun saveTokens(tokens: Tokens, environment: ApiEnvironment) {
        with(storage) {
            putString(environment.accessKey(), tokens.accessToken)
            // A null refresh token leaves any previously stored refresh token in place.
            tokens.refreshToken?.let {
                putString(environment.refreshKey(), it) }
        }
    }


    fun clearTokens(environment: ApiEnvironment) {
        storage.remove(environment.accessKey())
        storage.remove(environment.refreshKey())
    }
}
