// Stand-in for com.google.firebase.firestore.ListenerRegistration (firebase-firestore is not
// served here): remove() detaches the snapshot listener.
package com.google.firebase.firestore

fun interface ListenerRegistration {
    fun remove()
}
