/*
 * Nested data classes model a tree of localization sections for operating hours, reaching down to
 * the start and end time fields of mealtimes. Every property has a default, so `OperatingHours()`
 * builds the whole tree with no arguments; the leaf classes hold no state.
 */
package app.localization

internal data class OperatingHours(
    val sections: Sections = Sections()
) {
    data class Sections(
        val daysWithoutDiscount: DaysWithoutDiscount = DaysWithoutDiscount(),
        val daysWithoutService: DaysWithoutService = DaysWithoutService(),
        val mealtimes: Mealtimes = Mealtimes(),
        val openingHours: OpeningHours = OpeningHours()
    ) {
        internal class DaysWithoutDiscount

        internal class DaysWithoutService

        internal data class Mealtimes(
            val fields: Fields = Fields()
        ) {
            internal data class Fields(
                val endTime: EndTime = EndTime(),
                val startTime: StartTime = StartTime()
            ) {
                internal class EndTime

                internal class StartTime
            }
        }

        internal class OpeningHours
    }
}
