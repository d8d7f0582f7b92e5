/*
 * Declares the onboarding view model contract, whose state is a list of pages, each holding an
 * optional title, an image, a rich-text body and footer lines.
 */
package app.onboarding

import app.richtext.RichTextNode
import app.textfield.NamedItem
import app.viewmodel.AbstractViewModel
import app.viewmodel.ViewModelEvent
import app.ui.ImageItem
abstract class OnboardingViewModel : AbstractViewModel<OnboardingViewModel.Output, ViewModelEvent, Unit>() {
    data class Output(val pages: List<Page>) {
        data class Page(
            val title: String?,
            val image: NamedItem,
            val body: RichTextNode,
            val footers: List<String>
        )
    }
}
