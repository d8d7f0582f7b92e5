/*
 * Converts each Firestore query snapshot into a list of ServiceMessage values and passes it to
 * AppDataStore.setServiceMessages. Every field is read with safe casts, so a missing or mistyped
 * field becomes null, an empty list or a default instead of throwing. Text fields come from the
 * "message" map under a language code, and version bounds come from conditions.Android.
 */
package app.inbox

import app.messaging.MessageConditions
import app.messaging.ServiceMessage
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot
import app.model.AppDataStore
import domain.Language

class MessageListener(private val target: AppDataStore) : EventListener<QuerySnapshot> {
    override fun onEvent(value: QuerySnapshot?, error: FirebaseFirestoreException?) {
        // A null snapshot gives an empty list, so the store is still updated.
        val list = value?.map { document ->
            val message = document.get("message") as? Map<*, *>
            // The language is fixed to "en", so title, body, url and link are always read from
            // message.en.
            val language = Language("en")
            // Non-string entries are dropped, slugs match MessageTarget case-insensitively, and
            // unknown slugs are skipped; for example, ["HOME", 3] keeps only a target whose slug
            // is "home".
            val targets = document.get("targets") as? List<*>
            // enabled defaults to false and canMute to true. An action exists only for
            // "subscribe_topic" with a string topic.
            ServiceMessage(
                id = document.id,
                enabled = document.get("enabled") as? Boolean ?: false,
                targets = targets?.mapNotNull { it as? String }?.mapNotNull { target ->
                    ServiceMessage.MessageTarget.values()
                        .find { it.slug.equals(target, ignoreCase = true) }
                } ?: listOf(),
                title = (message?.get(language.languageCode) as? Map<*, *>)?.get("title") as? String,
                body = (message?.get(language.languageCode) as? Map<*, *>)?.get("body") as? String,
                url = (message?.get(language.languageCode) as? Map<*, *>)?.get("url") as? String,

                level = document.get("level") as? String,
                conditions = MessageConditions(
                    ((document.get("conditions") as? Map<*, *>)?.get("Android") as? Map<*, *>)?.let { (it["minVersion"] as? String)?.let { MessageConditions.Version.parse(it) } },
                    ((document.get("conditions") as? Map<*, *>)?.get("Android") as? Map<*, *>)?.let { (it["maxVersion"] as? String)?.let { MessageConditions.Version.parse(it) } },
                ),
                link = (message?.get(language.languageCode) as? Map<*, *>)?.get("link") as? String,
                action = (document.get("action") as? String)?.let { action ->
                    when (action) {
                        "subscribe_topic" -> {
                            (document.get("topic") as? String)?.let { ServiceMessage.MessageAction.SubscribeTopic(it) }
                        }
                        else -> null
                    }
                },
                canMute = document.get("mutable") as? Boolean ?: true
            )
        } ?: listOf()

        target.setServiceMessages(list)
    }
}
