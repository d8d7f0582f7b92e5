/*
 * Holds the pieces of an e-mail address split for suggestion.
 */
package email

data class EmailParts (
  val topLevelDomain: String,
  val secondLevelDomain: String,
  val domain: String,
  val address: String
)
