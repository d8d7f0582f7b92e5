/*
 * Lambda that looks up a search term as a key through Strings.fromKey.
 */
package app.booking

import app.localization.Strings

val SearchTermMapper = { searchTerm: String ->
    Strings.fromKey(searchTerm)
}
