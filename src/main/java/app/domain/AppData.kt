/*
 * Bundles launch data with its instants, muted messages, persistent state and a rules-confirmed
 * flag into one kotlinx-serializable record.
 */
package app.domain

import domain.LaunchData
import kotlinx.serialization.Serializable

@Serializable
data class AppData(
    val launchData: LaunchData,
    val instants: LaunchData.Instants = LaunchData.Instants(),
    val mutedMessages: List<String> = emptyList(),
    val state: PersistentState = PersistentState(),
    val confirmedRules: Boolean = false
)
