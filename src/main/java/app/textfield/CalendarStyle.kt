/*
 * Groups the text styles for month titles, day headers, ordinary days and the selected day with
 * three theme colors for unavailable, discounted and regular entries into one immutable calendar
 * style.
 */
package app.textfield

import app.color.ThemeColor
import app.ui.component.Style

data class CalendarStyle(
    val monthStyle: Style,
    val dayHeaderStyle: Style,
    val dayStyle: Style,
    val selectedDayStyle: Style,
    val unavailableColor: ThemeColor,
    val discountColor: ThemeColor,
    val regularColor: ThemeColor
) {
    override fun toString(): String =
        "Style(monthStyle=$monthStyle, dayHeaderStyle=$dayHeaderStyle, dayStyle=$dayStyle, " +
            "selectedDayStyle=$selectedDayStyle, unavailableColor=$unavailableColor, discountColor=$discountColor, " +
            "regularColor=$regularColor)"
}
