// Stand-in for com.google.firebase.firestore.FirebaseFirestore (firebase-firestore is not served
// here). Only what the app calls: getInstance() and collection(path). The documents are loaded
// once from the JSON file named by the system property "renmedex.firestoreFile", shaped
// { "<collection>": { "<document id>": { <fields> } } }; without the property every collection
// starts empty. Nothing is sent anywhere.
package com.google.firebase.firestore

import java.io.File
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.longOrNull

class FirebaseFirestore private constructor(initial: Map<String, Map<String, Map<String, Any?>>>) {
    private val collections = mutableMapOf<String, CollectionReference>()

    init {
        initial.forEach { (path, documents) -> collections[path] = CollectionReference(path, documents) }
    }

    /** The collection at path (created empty when the file names no such collection). */
    fun collection(collectionPath: String): CollectionReference = synchronized(collections) {
        collections.getOrPut(collectionPath) { CollectionReference(collectionPath, emptyMap()) }
    }

    companion object {
        private val loaded: FirebaseFirestore by lazy { FirebaseFirestore(load(System.getProperty("renmedex.firestoreFile"))) }

        @JvmStatic
        fun getInstance(): FirebaseFirestore = loaded

        private fun load(fileName: String?): Map<String, Map<String, Map<String, Any?>>> =
            if (fileName.isNullOrBlank()) {
                emptyMap()
            } else {
                Json.parseToJsonElement(File(fileName).readText()).jsonObject.mapValues { (_, documents) ->
                    documents.jsonObject.mapValues { (_, fields) ->
                        @Suppress("UNCHECKED_CAST")
                        (fields.toValue() as Map<String, Any?>)
                    }
                }
            }

        /** JSON to the values Firestore hands out: Map, List, String, Boolean, Long, Double or null. */
        private fun JsonElement.toValue(): Any? = when (this) {
            is JsonNull -> null
            is JsonObject -> mapValues { it.value.toValue() }
            is JsonArray -> map { it.toValue() }
            is JsonPrimitive -> if (isString) content else booleanOrNull ?: longOrNull ?: doubleOrNull
        }
    }
}
