/*
 * Parses a JSON object whose values are nested objects into tagged entries, splitting each nested
 * "k" string on commas into tags and adding results to one shared set.
 */
package app.tags

import java.util.concurrent.CopyOnWriteArraySet
import org.json.JSONObject

class TaggedEntry(val key: String, val tags: List<String>, val value: String) {
    companion object {
        val entries = CopyOnWriteArraySet<TaggedEntry>()
    }

    object Parser {
        fun parse(obj: JSONObject) {
            obj.keys().forEach { key ->
                obj.optJSONObject(key)?.let { nested ->
                    val k = nested.optString("k")
                    val v = nested.optString("v")
                    // Nested objects with a missing or empty "k" are skipped, and non-object
                    // values never reach this point.
                    if (k.isEmpty()) return@let
                    val tagList = k.split(",")
                    entries.add(TaggedEntry(key, tagList, v))
                }
            }
        }
    }
}
