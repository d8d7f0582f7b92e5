package app.auth2

import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.HttpClientEngineConfig

/**
 * Configuration block for the client built once per ApiHelper.
 */
internal object HttpClientConfigurer : HttpClientConfig<out HttpClientEngineConfig>.() -> Unit {
    override fun invoke(config: HttpClientConfig<out HttpClientEngineConfig>) {
        config.g = true
        config.install(vi.d_2.c, AuthPluginConfigurer)
    }
}
