package app.banner

import app.cache.ScopedFlow
import app.messaging.ServiceMessage
import app.model.AppDataStore
import app.reducer.Effect
import app.reducer.Reducer
import app.textfield.BannerProperties
import app.textfield.BannerType
import app.viewmodel.AbstractViewModel
import app.viewmodel.ViewModelEvent
import kotlinx.coroutines.flow.map

/**
 * The service-message banner for one message id: null once the message is gone or muted. A tap
 * opens the message's url (or link); dismissing mutes a message that can be muted.
 */
class BannerViewModel(
    private val id: String,
    private val model: AppDataStore,
) : AbstractViewModel<BannerProperties<BannerViewModel.Event>?, BannerViewModel.Event, Nothing>() {

    sealed class Event : ViewModelEvent(false) {
        object Tap : Event()
        object Dismiss : Event()
    }

    private fun message(): ServiceMessage? = model.messagesFlow.value.firstOrNull { it.id == id }

    override val state: ScopedFlow<BannerProperties<Event>?> = ScopedFlow(scope, model.messagesFlow.map { messages ->
        messages.firstOrNull { it.id == id }?.let { message ->
            BannerProperties(
                title = message.title,
                body = message.body,
                link = message.url ?: message.link,
                // "warning" is the most severe level (resolveLevel 1): it shows as an error.
                type = if (message.resolveLevel() == 1) BannerType.ERROR else BannerType.INFO,
                canDismiss = message.canMute,
                isLoading = false,
                tapAction = Event.Tap,
                dismissAction = Event.Dismiss,
            )
        }
    })

    override suspend fun handleEvent(event: Event): Reducer.Result<Nothing, Event>? {
        val message = message() ?: return null
        return when (event) {
            Event.Tap -> (message.url ?: message.link)?.let { Reducer.Result.Effect(Effect.OpenUrl(it)) }
            Event.Dismiss -> {
                model.removeServiceMessage(message)
                null
            }
        }
    }
}
