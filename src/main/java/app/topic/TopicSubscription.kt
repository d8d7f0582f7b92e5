package app.topic

import kotlinx.serialization.Serializable

/** Subscribes a device token to a push topic (POST /topic//subscribe). */
@Serializable
data class TopicSubscription(val token: String, val topic: String)
