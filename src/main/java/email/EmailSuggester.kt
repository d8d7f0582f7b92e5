/*
 * Suggests a corrected e-mail address when its domain looks like a typo of a known one. suggest
 * lowercases and splits the input, then uses bestValue with the Sift4 distance to find the nearest
 * popular domain. Failing that, it looks for the nearest provider name and top-level domain
 * separately. The three lists are read-only shared data, list order breaks ties, and each distance
 * limit caps how far a correction may go.
 */
package email

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

object EmailSuggester {
  /**
   * Largest best score bestValue accepts for each kind of correction; anything greater yields
   * null.
   */
  const val maxTldDistance = 2
  const val maxDomainDistance = 2
  const val maxAddressDistance = 2

  val popularDomains = listOf(
    "msn.com", "bellsouth.net", "telus.net", "comcast.net", "optusnet.com.au",
    "earthlink.net", "qq.com", "sky.com", "icloud.com", "mac.com", "sympatico.ca",
    "googlemail.com", "att.net", "xtra.co.nz", "web.de", "cox.net", "gmail.com",
    "ymail.com", "aim.com", "rogers.com", "verizon.net", "rocketmail.com",
    "google.com", "optonline.net", "sbcglobal.net", "aol.com", "me.com",
    "btinternet.com", "charter.net", "shaw.ca"
  )

  val mailProviders = listOf(
    "yahoo", "hotmail", "mail", "live", "outlook", "gmx"
  )

  val topLevelDomains = listOf(
    "com", "com.au", "com.tw", "ca", "co.nz", "co.uk", "de", "fr", "it", "ru",
    "net", "org", "edu", "gov", "jp", "nl", "kr", "se", "eu", "ie", "co.il",
    "us", "at", "be", "dk", "hk", "es", "gr", "ch", "no", "cz", "in", "net",
    "net.au", "info", "biz", "mil", "co.jp", "sg", "hu", "uk"
  )

  data class Suggestion (
    val address: String,
    val domain: String,
    val suggestedEmail: String
  )

  /**
   * Suggests a corrected address for a mistyped domain ("jane@gmial.con" -> "jane@gmail.com"), or
   * null when the address cannot be split, is already a known domain, or nothing is close enough.
   * A whole popular domain is tried first; otherwise the provider name and the top-level domain
   * are corrected separately.
   */
  fun suggest(email: String?): Suggestion? {
    val parts = splitEmail(email?.lowercase() ?: return null) ?: return null
    // A known provider with a known top-level domain, e.g. "yahoo" with "co.uk", is accepted
    // without a suggestion.
    if (parts.secondLevelDomain in mailProviders && parts.topLevelDomain in topLevelDomains) return null

    val distance = Sift4Reference(this)
    val closestDomain = bestValue(parts.domain, popularDomains, distance, maxDomainDistance)
    if (closestDomain != null) {
      // An exact popular domain needs no correction, so no suggestion is made.
      return if (closestDomain == parts.domain) null
      else Suggestion(parts.address, closestDomain, parts.address + "@" + closestDomain)
    }

    val closestProvider = bestValue(parts.secondLevelDomain, mailProviders, distance, maxAddressDistance)
    val closestTld = bestValue(parts.topLevelDomain, topLevelDomains, distance, maxTldDistance)
    var domain = parts.domain
    var changed = false
    if (closestProvider != null && closestProvider != parts.secondLevelDomain) {
      // The first occurrence is the leading label, because secondLevelDomain is the domain's first
      // label.
      domain = domain.replaceFirst(parts.secondLevelDomain, closestProvider)
      changed = true
    }
    // The guard skips single-label domains, where the whole domain is topLevelDomain. With domain
    // "yaho.con", matches "yahoo" and "com" would give "yahoo.com".
    if (closestTld != null && closestTld != parts.topLevelDomain && parts.secondLevelDomain.isNotEmpty()) {
      domain = domain.removeSuffix(parts.topLevelDomain) + closestTld
      changed = true
    }
    // A suggestion is returned only when at least one part was corrected.
    return if (changed) Suggestion(parts.address, domain, parts.address + "@" + domain) else null
  }

  /** Splits "a@b.c.d" into address "a", domain "b.c.d", second-level "b" and top-level "c.d". */
  private fun splitEmail(email: String): EmailParts? {
    val parts = email.trim().split("@")
    // Input with no "@" or with any empty piece, e.g. "@x.com" or "a@@b", cannot be split.
    if (parts.size < 2 || parts.any { it.isEmpty() }) return null
    val domain = parts.last()
    val domainParts = domain.split(".")
    // A single-label domain such as "localhost" gets an empty second-level part and is all
    // top-level.
    val secondLevelDomain = if (domainParts.size > 1) domainParts.first() else ""
    // For "mail.co.uk" this gives second-level "mail" and top-level "co.uk".
    val topLevelDomain = if (domainParts.size > 1) domainParts.drop(1).joinToString(".") else domainParts.first()
    return EmailParts(topLevelDomain, secondLevelDomain, domain, parts.dropLast(1).joinToString("@"))
  }

  /**
   * Returns an exact match at once. Otherwise it keeps the nearest sample and returns it only
   * within maxDistance, so a null value or empty samples yield null.
   */
  fun bestValue(
    value: String?,
    samples: List<String>,
    distance: (String, String) -> Int,
    maxDistance: Int): String?
  {
    if (value == null) return null

    // Rather than use minBy here, we prefer values that come first in the list.
    var result: String? = null
    var bestScore = Int.MAX_VALUE
    for (token in samples) {
      if (value == token) return value
      val k = distance(value, token)
      // Strict comparison keeps the earlier sample when distances tie.
      if (k < bestScore) {
        bestScore = k
        result = token
      }
    }

    return if (bestScore <= maxDistance) result else null
  }

  // Approximate edit distance between two strings, using the Sift4 algorithm.
  fun sift4Distance(string1: String?, string2: String?): Int
  {
    // If either string is null or empty, the distance is the other's length, or 0 when both are.
    if (string1.isNullOrEmpty())
      return string2?.length ?: 0

    if (string2.isNullOrEmpty())
      return string1.length

    // How many characters ahead a mismatch searches to realign the two strings.
    val maxOffset = 5
    val maxIndex1 = string1.length
    val maxIndex2 = string2.length

    // Matched index pairs kept to detect characters that appear in crossed order.
    val positionMatches = ArrayList<SiftMatch>()

    // lcss sums the lengths of finished common runs, while localCommonSubstring counts the current
    // run.
    var lcss = 0
    var localCommonSubstring = 0
    var transpositions = 0
    var i = 0
    var j = 0
    while (i < maxIndex1 && j < maxIndex2) {
      if (string1[i] == string2[j]) {
        ++localCommonSubstring
        var isTransposition = false
        var idx = 0
        while (idx < positionMatches.size) {
          val match = positionMatches[idx]
          // An earlier match at or past either index means the order crossed. It counts as a
          // transposition when the current offset is at least the earlier one; otherwise the
          // earlier match is marked and counted once.
          if (i <= match.s1Index || j <= match.s2Index) {
            isTransposition = abs(j - i) >= abs(match.s2Index - match.s1Index)
            if (isTransposition) {
              ++transpositions
            } else if (!match.isTransposition) {
              match.isTransposition = true
              ++transpositions
            }
            break
          } else if (i > match.s2Index && j > match.s1Index) {
            // This match lies behind both positions and can no longer apply.
            positionMatches.removeAt(idx)
          } else {
            ++idx
          }
        }
        // Every character match is recorded for later transposition checks.
        positionMatches.add(SiftMatch(i, j, isTransposition))
      } else {
        // A mismatch closes the current run.
        lcss += localCommonSubstring

        // Position Compensation: finds the first local_common_substring in either direction
        if (i != j) {
          i = min(i, j)
          j = i
        }
        // The decrements cancel the increments after this block, so scanning resumes on the
        // matching character in whichever string is ahead.
        var k = 0
        while (k < maxOffset) {
          if (i + k < maxIndex1 && string1[i + k] == string2[j]) {
            --i
            --j
            i += k
            break
          } else if (j + k < maxIndex2 && string1[i] == string2[j + k]) {
            --i
            --j
            j += k
            break
          }
          ++k
        }
        localCommonSubstring = 0
      }
      ++i
      ++j

      // When either string is used up, the open run is closed and the indices realigned, so the
      // loop may continue from the shorter position.
      if (i >= maxIndex1 || j >= maxIndex2) {
        lcss += localCommonSubstring
        localCommonSubstring = 0
        i = min(i, j)
        j = i
      }
    }
    // For "con" and "com", "co" matches, no realignment is found, and the result is 3 - 2 + 0 = 1.
    return max(maxIndex1, maxIndex2) - lcss - localCommonSubstring + transpositions
  }
}
