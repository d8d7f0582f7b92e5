/*
 * Configures Ktor's Logging plugin to use the SIMPLE logger at INFO level; HttpClientConfigurer
 * applies it when installing Logging.
 */
package app.auth2

import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.LoggingConfig
import io.ktor.client.plugins.logging.SIMPLE

internal object AuthPluginConfigurer : (LoggingConfig) -> Unit {
    override fun invoke(config: LoggingConfig) {
        config.logger = Logger.SIMPLE
        config.level = LogLevel.INFO
    }
}
