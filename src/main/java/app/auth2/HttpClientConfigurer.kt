/*
 * Sets expectSuccess, so non-2xx responses throw ResponseException, which callWithRestore converts
 * to ErrorResult, and installs logging.
 */
package app.auth2

import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.engine.HttpClientEngineConfig

internal object HttpClientConfigurer : (HttpClientConfig<*>) -> Unit {
    override fun invoke(config: HttpClientConfig<*>) {
        config.expectSuccess = true
        config.install(Logging) { AuthPluginConfigurer(this) }
    }
}
