// Stand-in for com.google.firebase.firestore.DocumentReference (firebase-firestore is not served
// here): set(data) stores the document in its collection and the collection's listeners get a new
// snapshot (synchronously), which is how a test adds a document.
package com.google.firebase.firestore

class DocumentReference internal constructor(private val parent: CollectionReference, val id: String) {
    fun set(data: Map<String, Any?>) = parent.write(id, data)
}
