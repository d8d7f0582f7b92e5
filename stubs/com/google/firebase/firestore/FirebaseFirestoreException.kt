// Stand-in for com.google.firebase.firestore.FirebaseFirestoreException (firebase-firestore is not
// served here); the stand-in never fails, so nothing raises it.
package com.google.firebase.firestore

class FirebaseFirestoreException(message: String) : Exception(message)
