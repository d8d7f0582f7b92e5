package app.loading

import app.textfield.CardProperties
import app.viewmodel.ViewEvent

data class Loadable<T, Event : ViewEvent>(
    val result: Result<T, Event>,
    val isLoading: Boolean,
) {
    sealed class Result<T, Event : ViewEvent> {
        data class Data<T, Event : ViewEvent>(val data: T) : Result<T, Event>()
        /**
         * Not a data class, so separate Loading instances are never equal, even within equal
         * Loadables.
         */
        class Loading<T, Event : ViewEvent>() : Result<T, Event>()

        data class Error<T, Event : ViewEvent>(
            val error: CardProperties<Event>,
        ) : Result<T, Event>()
    }
}
