/*
 * Turns domain enums (days of the week, vegetarian and vegan filter options, cuisines, billing
 * intervals and mealtimes) into localized text by reading string resources through the shared
 * nullable `context`. Each property is a `when` expression with one resource per constant and no
 * `else` branch, so a constant added to any of these enums stops compilation until it gets a
 * mapping here. Every lookup falls back to "" when `context` is null, and UNKNOWN constants return
 * "" without any lookup. `quantifiedName` builds on `displayName` and adds the plural resources.
 */
package app.localization

import com.renmedex.R
import java.time.DayOfWeek
import api.RestaurantsApi.SearchParameters.VegOptions
import app.domain.Cuisine
import app.domain.Interval
import app.domain.Restaurant

/**
 * A null context gives "".
 */
val DayOfWeek.fullName get() = when (this) {
    DayOfWeek.SUNDAY -> context?.getString(R.string.l_days_full_sunday) ?: ""
    DayOfWeek.MONDAY -> context?.getString(R.string.l_days_full_monday) ?: ""
    DayOfWeek.TUESDAY -> context?.getString(R.string.l_days_full_tuesday) ?: ""
    DayOfWeek.WEDNESDAY -> context?.getString(R.string.l_days_full_wednesday) ?: ""
    DayOfWeek.THURSDAY -> context?.getString(R.string.l_days_full_thursday) ?: ""
    DayOfWeek.FRIDAY -> context?.getString(R.string.l_days_full_friday) ?: ""
    DayOfWeek.SATURDAY -> context?.getString(R.string.l_days_full_saturday) ?: ""
}

/**
 * Only two filter options are mapped; a null `context` gives "" for either.
 */
inline val VegOptions.veganOrVegetarianLabel get() = when (this) {
    VegOptions.VEGAN_FRIENDLY -> context?.getString(R.string.l_search_filter_vegOptions_veganFriendly) ?: ""
    VegOptions.VEGETARIAN_FRIENDLY -> context?.getString(R.string.l_search_filter_vegOptions_vegetarianFriendly) ?: ""
}

/**
 * A null context gives "".
 */
inline val Cuisine.displayName get() = when (this) {
    Cuisine.INTERNATIONAL -> context?.getString(R.string.l_cuisines_international) ?: ""
	Cuisine.MEDITERRANEAN -> context?.getString(R.string.l_cuisines_mediterranean) ?: ""
	Cuisine.WESTERN -> context?.getString(R.string.l_cuisines_western) ?: ""
	Cuisine.MEXICAN -> context?.getString(R.string.l_cuisines_mexican) ?: ""
	Cuisine.CHINESE -> context?.getString(R.string.l_cuisines_chinese) ?: ""
	Cuisine.VIETNAMESE -> context?.getString(R.string.l_cuisines_vietnamese) ?: ""
	Cuisine.TAIWANESE -> context?.getString(R.string.l_cuisines_taiwanese) ?: ""
	Cuisine.BRITISH -> context?.getString(R.string.l_cuisines_british) ?: ""
	Cuisine.LATIN -> context?.getString(R.string.l_cuisines_latin) ?: ""
	Cuisine.ASIAN -> context?.getString(R.string.l_cuisines_asian) ?: ""
	Cuisine.THAI -> context?.getString(R.string.l_cuisines_thai) ?: ""
	Cuisine.CARIBBEAN -> context?.getString(R.string.l_cuisines_caribbean) ?: ""
	Cuisine.EUROPEAN -> context?.getString(R.string.l_cuisines_european) ?: ""
	Cuisine.BRAZILIAN -> context?.getString(R.string.l_cuisines_brazilian) ?: ""
	Cuisine.JAPANESE -> context?.getString(R.string.l_cuisines_japanese) ?: ""
	Cuisine.MIDDLE_EASTERN -> context?.getString(R.string.l_cuisines_middle_eastern) ?: ""
	Cuisine.AFRICAN -> context?.getString(R.string.l_cuisines_african) ?: ""
	Cuisine.AUSTRALIAN -> context?.getString(R.string.l_cuisines_australian) ?: ""
	Cuisine.INDIAN -> context?.getString(R.string.l_cuisines_indian) ?: ""
	Cuisine.GERMAN -> context?.getString(R.string.l_cuisines_german) ?: ""
	Cuisine.FUSION -> context?.getString(R.string.l_cuisines_fusion) ?: ""
	Cuisine.FRENCH -> context?.getString(R.string.l_cuisines_french) ?: ""
	Cuisine.AMERICAN -> context?.getString(R.string.l_cuisines_american) ?: ""
	Cuisine.SPANISH -> context?.getString(R.string.l_cuisines_spanish) ?: ""
}

/**
 * Gives the singular interval name used on its own; UNKNOWN stays "" even when `context` is
 * present.
 */
inline val Interval.displayName get() = when (this) {
    Interval.MONTH -> context?.getString(R.string.l_intervals_month) ?: ""
    Interval.YEAR -> context?.getString(R.string.l_intervals_year) ?: ""
    Interval.UNKNOWN -> ""
}

/**
 * UNKNOWN gives "".
 */
inline val Restaurant.Mealtime.displayName get() = when (this) {
    Restaurant.Mealtime.BREAKFAST -> context?.getString(R.string.l_mealtimes_breakfast) ?: ""
    Restaurant.Mealtime.LUNCH -> context?.getString(R.string.l_mealtimes_lunch) ?: ""
    Restaurant.Mealtime.DINNER -> context?.getString(R.string.l_mealtimes_dinner) ?: ""
    Restaurant.Mealtime.UNKNOWN -> ""
}

/**
 * Reads a resource family separate from `displayName` and the plural names, so all three can be
 * worded differently per locale.
 */
inline val Interval.shortName get() = when (this) {
    Interval.MONTH -> context?.getString(R.string.l_intervalsly_month) ?: ""
    Interval.YEAR -> context?.getString(R.string.l_intervalsly_year) ?: ""
    Interval.UNKNOWN -> ""
}

/**
 * An `n` of exactly 1 returns the singular `displayName` with no number; every other value,
 * including 0 and negatives, takes the plural path with the number in front. For example, n = 3
 * with MONTH gives "3 " plus the plural month string, while UNKNOWN, or a null `context`, gives
 * just "3 " with its trailing space.
 */
inline fun Interval.quantifiedName(n: Int) =
    if (n == 1) displayName else "$n " + when (this) {
        Interval.MONTH -> context?.getString(R.string.l_intervalsPlural_month) ?: ""
        Interval.YEAR -> context?.getString(R.string.l_intervalsPlural_year) ?: ""
        Interval.UNKNOWN -> ""
    }
