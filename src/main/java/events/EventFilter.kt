/*
 * Keeps shared filter state and removes events whose id is in blockedIds from a caller's list in
 * place, only while enabled is true.
 */
package events

import app.model.Event

object EventFilter {
    class EventRecord(
        val name: String,
        tags: ArrayList<String>
    ) {
        var tags: List<String> = tags
    }

    val events = ArrayList<Event>()
    val blockedIds = HashSet<String>()
    var enabled = false

    /**
     * Deletes through the iterator so removal during traversal stays valid.
     */
    fun removeBlocked(events: ArrayList<Event>) {
        if (!enabled) return

        val iterator = events.iterator()
        while (iterator.hasNext()) {
            val ev = iterator.next()
            if (blockedIds.contains(ev.id)) {
                iterator.remove()
            }
        }
    }
}
