package app.loading

import app.buttonstyle.ButtonProperties
import app.images.Images
import app.localization.Strings
import app.localization.context
import app.localization.errorsUnknown
import app.style2.Size
import app.textfield.CardProperties
import app.textfield.ImageProperties2
import app.textfield.ImageSource
import app.result.AsyncResult
import app.viewmodel.ViewModelEvent
import com.renmedex.R
import errors.ServerError

/**
 * Maps this result to a [Loadable]: the transformed value when one is present, an error card with an optional
 * retry button on failure, [loadingData] while loading, and an empty result otherwise.
 *
 * @param isLoading when true, a failure yields an empty result instead of an error card
 */
inline fun <T, reified Event : ViewModelEvent> AsyncResult<*, *>.toLoadable(
    loadingData: Any,
    errorTitle: String = context?.getString(R.string.l_errors_dialog_title) ?: "",
    errorMessage: String = Strings.errors.errorsUnknown,
    errorImage: ImageProperties2 = ImageProperties2(ImageSource.FileImage(Images.errorIllustration), Size(80, 113)),
    retryText: String = context?.getString(R.string.l_general_retry) ?: "",
    retryEvent: Event? = null,
    transform: (Any) -> T?,
    isLoading: Boolean = false,
): Loadable<T, Event> {
    // A value the transform accepts wins over every other state, even a failure, and is never
    // marked loading. A null from the transform falls through.
    data?.let(transform)?.let { return Loadable(Loadable.Result.Data(it), false) }

    // While isLoading is set, a failure shows as an empty result instead of an error card. In the
    // loading branch, loadingData must already be a T, because the erased cast is unchecked.
    if (this is AsyncResult.Error) {
        return Loadable(
            result = if (isLoading) Loadable.Result.Loading()
            else Loadable.Result.Error(
                CardProperties(
                    image = errorImage,
                    title = errorTitle,
                    body = (error as? ServerError)?.message ?: errorMessage,
                    button = retryEvent?.let {
                        // The retry button is shown only when a retry event is given.
                        ButtonProperties(
                            text = retryText,
                            onClick = it,
                        )
                    },
                )
            ),
            isLoading = false
        )
    } else if (this is AsyncResult.LoadingResult) return Loadable(
        result = Loadable.Result.Data(loadingData as T),
        isLoading = true
    )

    // Any other state, including a value the transform rejects, becomes an empty result.
    return Loadable(
        result = Loadable.Result.Loading(),
        isLoading = false
    )
}
