package app.model

import config.BuildConfig
import helper.Environment

public sealed class ApiEnvironment(
  private val code: Int,
  public val configuration: Configuration
) : Environment {
  /**
   * True only for OfflineEnvironment, not for LocalEnvironment.
   */
  override val isLocal: Boolean
    get() {
      return this == OfflineEnvironment
    }

  override val isTest: Boolean
    get() {
      return this == TestEnvironment
    }

  override val name: String
    get() {
      return EnvironmentType.nameOf(code)
    }

  public data class Configuration(
    val apiBaseUrl: String
  )

  /**
   * Plain http to the endpoint set in the build configuration.
   */
  public object LocalEnvironment : ApiEnvironment(1, Configuration("http://" + BuildConfig.NGROK_ENDPOINT))

  /**
   * Offline and test environments carry an empty base URL.
   */
  public object OfflineEnvironment : ApiEnvironment(2, Configuration(""))

  public object TestEnvironment : ApiEnvironment(3, Configuration(""))

  public object ProductionEnvironment : ApiEnvironment(4, Configuration("https://api.service.example"))
}
