/*
 * Chooses the single service message to show for one target, given the app version and the muted
 * message ids. Messages are sorted with ServiceMessageComparator before filtering. Among all
 * messages that pass the version, enabled, target and mute checks, the first in that order wins.
 */
package app.model

import app.domain.ModelData
import app.messaging.MessageConditions
import app.messaging.ServiceMessage
import servicemessage.ServiceMessageComparator

class BestMatchingServiceMessageFunction(
  private val currentTarget: ServiceMessage.MessageTarget
) {
  operator fun invoke(messages: List<ServiceMessage>, modelData: ModelData?): ServiceMessage? {
    if (modelData == null) {
      return null
    }
    val appData = modelData.appData
    val appVersion: String = appData.launchData.currentAppVersion
    val mutedMessages: List<String> = appData.mutedMessages
    val message = messages
      .sortedWith(ServiceMessageComparator())
      .filter { candidate ->
        val condition = candidate.conditions
        if (condition != null) {
          // Both bounds are inclusive, so a message passes when min <= version <= max. If the app
          // version fails to parse, every message with conditions is dropped and only messages
          // without conditions remain.
          val version = MessageConditions.Version.parse(appVersion)
          val minVersion = condition.minVersion
          val maxVersion = condition.maxVersion
          version != null &&
            (minVersion == null || minVersion <= version) &&
            (maxVersion == null || maxVersion >= version)
        } else {
          true
        }
      }
      .firstOrNull { it.enabled && it.targets.contains(currentTarget) && (!it.canMute || !mutedMessages.contains(it.id)) }
    return message
  }
}
