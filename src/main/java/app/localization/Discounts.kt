/*
 * Wraps one empty Discounts marker, and the nested name shadows the outer one inside Sections.
 */
package app.localization

data class Discounts(
    val sections: Sections = Sections(),
) {
    data class Sections(
        val discounts: Discounts = Discounts()
    ) {
        class Discounts
    }
}
