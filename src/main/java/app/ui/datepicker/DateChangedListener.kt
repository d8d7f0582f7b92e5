/*
 * Passes an Android DatePicker's date changes to the event handler as a kotlinx LocalDate,
 * together with the properties' valueChanged event.
 */
package app.ui.datepicker

import android.widget.DatePicker
import app.reservation.ui.EventHandler
import app.textfield.DateFilterProperties
import java.time.DateTimeException
import java.time.LocalDate
import kotlinx.datetime.toKotlinLocalDate

class DateChangedListener(
    private val eventHandler: EventHandler<Any?>,
    private val properties: DateFilterProperties<*>,
) : DatePicker.OnDateChangedListener {

    override fun onDateChanged(
        view: DatePicker,
        year: Int,
        month: Int,
        dayOfMonth: Int
    ) {
        // DatePicker counts months from 0, so month 0 becomes January. An impossible date such as
        // February 30 surfaces as IllegalArgumentException.
        val date = try {
            LocalDate.of(year, month + 1, dayOfMonth)
        } catch (e: DateTimeException) {
            throw IllegalArgumentException(e)
        }
        eventHandler.handle(properties.valueChanged, date.toKotlinLocalDate())
    }
}
