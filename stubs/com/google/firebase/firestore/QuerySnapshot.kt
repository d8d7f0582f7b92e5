// Stand-in for com.google.firebase.firestore.QuerySnapshot (firebase-firestore is not served
// here): the documents of a collection at one moment, iterable like the real one.
package com.google.firebase.firestore

class QuerySnapshot internal constructor(val documents: List<QueryDocumentSnapshot>) : Iterable<QueryDocumentSnapshot> {
    override fun iterator(): Iterator<QueryDocumentSnapshot> = documents.iterator()
}
