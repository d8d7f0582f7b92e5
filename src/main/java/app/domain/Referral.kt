/*
 * Serializable referral details whose fields all default to null, so a payload may omit any of
 * them.
 */
package app.domain

import kotlinx.serialization.Serializable

@Serializable
data class Referral(
  val code: String? = null,
  val userText: String? = null,
  val friendText: String? = null,
  val shareText: String? = null,
  val shareLink: String? = null,
  val howItWorks: List<String>? = null,
  val disclaimer: String? = null,
)
