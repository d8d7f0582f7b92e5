// Stand-in for com.google.firebase.firestore.CollectionReference (firebase-firestore is not
// served here): holds the collection's documents in memory and delivers a QuerySnapshot to each
// listener when it is added and after every document write.
package com.google.firebase.firestore

class CollectionReference internal constructor(val path: String, initial: Map<String, Map<String, Any?>>) {
    private val documents = LinkedHashMap(initial)
    private val listeners = mutableListOf<EventListener<QuerySnapshot>>()

    /** Delivers the current documents at once, then again after every change. */
    fun addSnapshotListener(listener: EventListener<QuerySnapshot>): ListenerRegistration {
        val snapshot = synchronized(this) {
            listeners.add(listener)
            snapshot()
        }
        listener.onEvent(snapshot, null)
        return ListenerRegistration { synchronized(this) { listeners.remove(listener) } }
    }

    /** The document with this id (written with set). */
    fun document(documentPath: String): DocumentReference = DocumentReference(this, documentPath)

    internal fun write(id: String, data: Map<String, Any?>) {
        val (snapshot, targets) = synchronized(this) {
            documents[id] = data
            snapshot() to listeners.toList()
        }
        targets.forEach { it.onEvent(snapshot, null) }
    }

    private fun snapshot() = QuerySnapshot(documents.map { (id, data) -> QueryDocumentSnapshot(id, data) })
}
