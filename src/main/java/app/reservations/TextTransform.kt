/*
 * Returns the CountryNames lookup for the input, or the input itself when the lookup is null.
 */
package app.reservations

import app.localization.Strings

val TextTransform: (String) -> String = { Strings.CountryNames.getCountryName(it) ?: it }
