package app.reservation.ui

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Receives the events a screen's components send, each with an optional value (typed text, a
 * picked date, an option id ...).
 */
fun interface EventHandler<in E> {
    fun handle(event: E, value: Any?)
}

/**
 * The handler of the nearest view-model screen; ViewModelComposable provides one that forwards
 * to the view model. Outside such a screen events are dropped.
 */
val LocalEventHandler: ProvidableCompositionLocal<EventHandler<Any?>> =
    staticCompositionLocalOf { EventHandler<Any?> { _, _ -> } }
