package app.viewmodel

import app.cache.CacheKey
import app.cache.ScopedFlow
import app.reducer.Effect
import app.reducer.Reducer
import app.ui.component.AlertProperties
import app.ui.component.ToastProperties
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

/**
 * Every event passes through the reducer, whose handler first sets the loading flag and then calls
 * the subclass.
 */
abstract class AbstractViewModel<Output, Event : ViewModelEvent, Action> : BaseViewModel() {

    // 1. Reducer setup
    private val reducer: Reducer<Action, Event> = Reducer(
        scope = scope,
        handler = ::_handleEvent
    )

    // 2. Loading state for caching
    private val loadingState = MutableStateFlow<CacheKey>(CacheKey.FromCache())
    protected val isLoading = MutableStateFlow(false)

    // 3. Actions - emit Action directly, no wrapper!
    val actions: ScopedFlow<Action> = reducer.actionsFlow

    // 4. Screen state
    val screenState: ScopedFlow<AlertProperties<Event>> = reducer.stateFlow

    // 5. Events for toasts/snackbars
    val events: ScopedFlow<ToastProperties> =
        ScopedFlow(scope, merge(MutableSharedFlow<ToastProperties>().asSharedFlow(), reducer.eventsFlow))

    // 6. Effects for side effects
    val effects: ScopedFlow<Effect> =
        ScopedFlow(scope, merge(reducer.effectsFlow))

    init {
        // Created but never read
        lazy {
            ScopedFlow(scope, combine(state, isLoading) { output, _ -> OutputModel(output) })
        }
    }

    // 7. Abstract state provider
    abstract val state: ScopedFlow<Output>

    // 8. Optional override - unhandled events are only logged
    protected open suspend fun handleEvent(event: Event): Reducer.Result<Action, Event>? {
        println("Unhandled event: $event")
        return null
    }

    // 9. Event emission
    fun emitEvent(event: Event, value: Any? = null) {
        // Launched so callers need not suspend. The value travels paired with its event.
        scope.launch {
            reducer.incomingEvents.emit(event to value)
        }
    }

    /**
     * Sends an effect to the screen outside a handler's result.
     */
    protected suspend fun emitEffect(effect: Effect) {
        reducer.emitEffect(effect)
    }

    /**
     * By default the value is dropped. Override this to read it.
     */
    protected open suspend fun handleEventWithValue(
        event: Event,
        value: Any?
    ): Reducer.Result<Action, Event>? = handleEvent(event)

    private suspend fun _handleEvent(
        event: Event,
        value: Any?
    ): Reducer.Result<Action, Event>? {
        // Set before the handler runs, so a suspending handler is shown as loading throughout.
        isLoading.value = event.showLoading
        return try {
            handleEventWithValue(event, value)
        } finally {
            isLoading.value = false
        }
    }

    // 12. Refresh from source - override the suspending refresh if needed
    fun refresh() {
        // yield() lets already-queued work run before the key changes. Each Refresh key has a new
        // id, so every call reloads.
        scope.launch {
            yield()
            loadingState.value = CacheKey.Refresh()
        }
    }

    /**
     * Default only schedules the refresh and returns before any reload finishes.
     */
    open suspend fun refreshSuspending() {
        refresh()
    }

    // 11. Refreshable flow utilities - the block gets true when loading from source
    protected fun <R> createRefreshableFlow(
        block: suspend (Boolean) -> Flow<R>
    ): Flow<R> {
        // flatMapLatest cancels the previous block's flow on each key change. distinctUntilChanged
        // drops a reload result equal to the cached one.
        return loadingState.flatMapLatest { cacheKey ->
            block(cacheKey is CacheKey.Refresh)
        }.distinctUntilChanged()
    }

    inner class OutputModel(val output: Output)
}
