package app.localization

import com.renmedex.R
import java.time.DayOfWeek
import api.RestaurantsApi.SearchParameters.VegOptions
import app.domain.Cuisine
import app.domain.Interval
import app.domain.Restaurant

/**
 * The lowercased enum name, e.g. MONDAY to "monday", is compared with the same-named values of
 * Strings.weekdays.full. A null context or a name that matches none gives "".
 */
val DayOfWeek.fullName get() = with(Strings.weekdays.full) { when (name.lowercase()) {
    sunday -> context?.getString(R.string.l_days_full_sunday) ?: ""
    monday -> context?.getString(R.string.l_days_full_monday) ?: ""
    tuesday -> context?.getString(R.string.l_days_full_tuesday) ?: ""
    wednesday -> context?.getString(R.string.l_days_full_wednesday) ?: ""
    thursday -> context?.getString(R.string.l_days_full_thursday) ?: ""
    friday -> context?.getString(R.string.l_days_full_friday) ?: ""
    saturday -> context?.getString(R.string.l_days_full_saturday) ?: ""
    else -> ""
}}

/**
 * No else branch, so a new VegOptions case must be handled here before this compiles.
 */
inline val VegOptions.veganOrVegetarianLabel get() = when (this) {
    VegOptions.veganFriendly -> context?.getString(R.string.l_search_filter_vegOptions_veganFriendly) ?: ""
    VegOptions.vegetarianFriendly -> context?.getString(R.string.l_search_filter_vegOptions_vegetarianFriendly) ?: ""
}

/**
 * Branches are checked in order, so if two values in Strings.cuisines are equal, the earlier
 * branch wins. Unmatched names give "".
 */
inline val Cuisine.displayName get() = with(Strings.cuisines) { when (name.lowercase()) {
    international -> context?.getString(R.string.l_cuisines_international) ?: ""
	mediterranean -> context?.getString(R.string.l_cuisines_mediterranean) ?: ""
	western -> context?.getString(R.string.l_cuisines_western) ?: ""
	mexican -> context?.getString(R.string.l_cuisines_mexican) ?: ""
	chinese -> context?.getString(R.string.l_cuisines_chinese) ?: ""
	vietnamese -> context?.getString(R.string.l_cuisines_vietnamese) ?: ""
	taiwanese -> context?.getString(R.string.l_cuisines_taiwanese) ?: ""
	british -> context?.getString(R.string.l_cuisines_british) ?: ""
	latin -> context?.getString(R.string.l_cuisines_latin) ?: ""
	asian -> context?.getString(R.string.l_cuisines_asian) ?: ""
	thai -> context?.getString(R.string.l_cuisines_thai) ?: ""
	caribbean -> context?.getString(R.string.l_cuisines_caribbean) ?: ""
	european -> context?.getString(R.string.l_cuisines_european) ?: ""
	brazilian -> context?.getString(R.string.l_cuisines_brazilian) ?: ""
	japanese -> context?.getString(R.string.l_cuisines_japanese) ?: ""
	middleEastern -> context?.getString(R.string.l_cuisines_middle_eastern) ?: ""
	african -> context?.getString(R.string.l_cuisines_african) ?: ""
	australian -> context?.getString(R.string.l_cuisines_australian) ?: ""
	indian -> context?.getString(R.string.l_cuisines_indian) ?: ""
	german -> context?.getString(R.string.l_cuisines_german) ?: ""
	fusion -> context?.getString(R.string.l_cuisines_fusion) ?: ""
	french -> context?.getString(R.string.l_cuisines_french) ?: ""
	american -> context?.getString(R.string.l_cuisines_american) ?: ""
	spanish -> context?.getString(R.string.l_cuisines_spanish) ?: ""
    else -> ""
}}

inline val Interval.displayName get() = with(Strings.intervals) { when (name.lowercase()) {
    month -> context?.getString(R.string.l_intervals_month) ?: ""
    year -> context?.getString(R.string.l_intervals_year) ?: ""
    else -> ""
}}

/**
 * Matching uses the values in scope from Strings.empty. A name other than these three gives "".
 */
inline val Restaurant.Mealtime.displayName get() = with(Strings.empty) { when (name.lowercase()) {
    breakfast -> context?.getString(R.string.l_mealtimes_breakfast) ?: ""
    lunch -> context?.getString(R.string.l_mealtimes_lunch) ?: ""
    dinner -> context?.getString(R.string.l_mealtimes_dinner) ?: ""
    else -> ""
}}

inline val Interval.shortName get() = with(Strings.intervalShort) { when (name.lowercase()) {
    month -> context?.getString(R.string.l_intervalsly_month) ?: ""
    year -> context?.getString(R.string.l_intervalsly_year) ?: ""
    else -> ""
}}

/**
 * Exactly 1 gives the bare singular label. Any other count, including 0 or a negative, is
 * prefixed, e.g. 3 gives "3 " plus the plural label. A null context leaves "3 " with a trailing
 * space.
 */
inline fun Interval.quantifiedName(n: Int) =
    if (n == 1) displayName else with(Strings.intervalsPlural) { "$n " + when (name.lowercase()) {
        month -> context?.getString(R.string.l_intervalsPlural_month) ?: ""
        year -> context?.getString(R.string.l_intervalsPlural_year) ?: ""
        else -> ""
    }}
