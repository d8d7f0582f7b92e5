// Stand-in for com.google.firebase.firestore.QueryDocumentSnapshot (firebase-firestore is not
// served here): one document's id and fields (nested maps and lists as decoded from JSON).
package com.google.firebase.firestore

class QueryDocumentSnapshot internal constructor(val id: String, val data: Map<String, Any?>) {
    /** The field's value, or null when the document has no such field. */
    fun get(field: String): Any? = data[field]
}
