package app.reducer

import app.cache.ScopedFlow
import app.ui.component.AlertProperties
import app.ui.component.ToastProperties
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * Takes events from [incomingEvents] one at a time, passes each with its value to [handler] and
 * routes the handler's [Result] to the matching flow: actions, alerts, toasts or effects.
 */
class Reducer<Action, Event>(
    scope: CoroutineScope,
    private val handler: suspend (Event, Any?) -> Result<Action, Event>?,
) {
    val incomingEvents = MutableSharedFlow<Pair<Event, Any?>>()

    private val actions = MutableSharedFlow<Action>()
    private val alerts = MutableSharedFlow<AlertProperties<Event>>()
    private val toasts = MutableSharedFlow<ToastProperties>()
    private val effects = MutableSharedFlow<Effect>()

    val actionsFlow: ScopedFlow<Action> = ScopedFlow(scope, actions)
    val stateFlow: ScopedFlow<AlertProperties<Event>> = ScopedFlow(scope, alerts)
    val eventsFlow: Flow<ToastProperties> = toasts
    val effectsFlow: Flow<Effect> = effects

    init {
        scope.launch {
            incomingEvents.collect { (event, value) -> reduce(event, value) }
        }
    }

    /** Sends [effect] to the effects flow directly. */
    suspend fun emitEffect(effect: Effect) {
        effects.emit(effect)
    }

    private suspend fun reduce(event: Event, value: Any?) {
        when (val result = handler(event, value)) {
            is Result.Emit -> actions.emit(result.action)
            is Result.Dialog -> alerts.emit(result.alert)
            is Result.Toast -> toasts.emit(result.toast)
            is Result.Effect -> effects.emit(result.effect)
            is Result.Dispatch -> reduce(result.event, result.value)
            null -> Unit
        }
    }

    /**
     * What handling an event produced.
     */
    sealed class Result<out Action, out Event> {
        /** Sent to the screen's onAction. */
        data class Emit<out Action>(val action: Action) : Result<Action, Nothing>()

        /** Shown as an alert dialog. */
        data class Dialog<out Event>(val alert: AlertProperties<@UnsafeVariance Event>) : Result<Nothing, Event>()

        /** Shown as a snackbar toast. */
        data class Toast(val toast: ToastProperties) : Result<Nothing, Nothing>()

        /** Run by the screen's EffectCollector. */
        data class Effect(val effect: app.reducer.Effect) : Result<Nothing, Nothing>()

        /** Handled again as if it had been sent by the screen. */
        data class Dispatch<out Event>(val event: Event, val value: Any? = null) : Result<Nothing, Event>()
    }
}
