package app.domain

import kotlinx.serialization.Serializable

/**
 * App state to be persisted between app runs.
 */
@Serializable
data class PersistentState(
  val search: SearchData = SearchData(),
)
