/*
 * Serializable client platform enum whose companion holds the real platforms, computed once when
 * the companion initializes.
 */
package app.domain

import kotlinx.serialization.Serializable

@Serializable
enum class Platform {
  IOS,
  ANDROID,
  UNKNOWN;

  companion object {
    // Every platform except UNKNOWN
    val known: List<Platform> = values().filter { it != UNKNOWN }
  }
}
