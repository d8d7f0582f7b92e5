package subscription.preview

import app.ui.component.Style

/** Title and subtitle of a plan preview. */
data class PreviewStyles(
    val title: Style,
    val subtitle: Style,
)
