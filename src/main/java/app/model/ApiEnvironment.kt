/*
 * Ties each of four fixed environments to a numeric code and an API base URL, and finds an
 * environment from a stored name. The name is derived from the code through EnvironmentType, so
 * named() works by comparing these derived names.
 */
package app.model

import config.BuildConfig

public sealed class ApiEnvironment(
  private val code: Int,
  public val configuration: Configuration
) {
  val isLocal: Boolean
    get() {
      return this == OfflineEnvironment
    }

  val isTest: Boolean
    get() {
      return this == TestEnvironment
    }

  val name: String
    get() {
      return EnvironmentType.nameOf(code)
    }

  public companion object {
    /** The environment stored under [name]; Offline when none or an unknown name is stored. */
    public fun named(name: String?): ApiEnvironment =
      listOf(LocalEnvironment, OfflineEnvironment, TestEnvironment, ProductionEnvironment)
        .firstOrNull { it.name == name } ?: OfflineEnvironment
  }

  public data class Configuration(
    val apiBaseUrl: String
  )

  public object LocalEnvironment : ApiEnvironment(1, Configuration("http://" + BuildConfig.NGROK_ENDPOINT))

  public object OfflineEnvironment : ApiEnvironment(2, Configuration(""))

  public object TestEnvironment : ApiEnvironment(3, Configuration(""))

  public object ProductionEnvironment : ApiEnvironment(4, Configuration("https://api.service.example"))
}

/** Names of the environment codes, as stored in the "environment" setting. */
internal object EnvironmentType {
  /**
   * Codes 1–3 get their own names and every other code, including 4, becomes "Production". So
   * named("Test") finds TestEnvironment through code 3, while named(null) matches nothing and
   * falls back to Offline.
   */
  fun nameOf(code: Int): String = when (code) {
    1 -> "Local"
    2 -> "Offline"
    3 -> "Test"
    else -> "Production"
  }
}
