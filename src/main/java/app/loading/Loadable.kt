/*
 * Wraps a load outcome (data, an error card, or a bare loading state) together with a separate
 * loading flag.
 */
package app.loading

import app.textfield.CardProperties
import app.viewmodel.ViewModelEvent

data class Loadable<T, Event : ViewModelEvent>(
    val result: Result<T, Event>,
    val isLoading: Boolean,
) {
    sealed class Result<T, Event : ViewModelEvent> {
        data class Data<T, Event : ViewModelEvent>(val data: T) : Result<T, Event>()
        /**
         * Has no payload, so every instance stands only for the loading state.
         */
        class Loading<T, Event : ViewModelEvent>() : Result<T, Event>()

        data class Error<T, Event : ViewModelEvent>(
            val error: CardProperties<Event>,
        ) : Result<T, Event>()
    }
}
