package app.buttonstyle

import app.image.ImageResource
import app.textfield.ImageSource
import app.viewmodel.ViewModelEvent

enum class ButtonState {
    ENABLED,
    DISABLED,
    LOADING,
    CRITICAL,
}

data class ButtonProperties<Event>(
    val text: String? = null,
    val icon: ImageSource? = null,
    val accessibilityLabel: String? = null,
    val state: ButtonState = ButtonState.ENABLED,
    val onClick: Event? = null,
) {
    /**
     * Loading wins over enabled, so loading=true with enabled=false gives LOADING. The cast is
     * unchecked under erasure, so an event of the wrong type is not caught here.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(
        text: String? = null,
        icon: ImageResource? = null,
        loading: Boolean = false,
        enabled: Boolean = true,
        onClick: ViewModelEvent? = null,
    ) : this(
        text,
        icon?.let { ImageSource.Resource(it) },
        null,
        if (loading) ButtonState.LOADING else if (enabled) ButtonState.ENABLED else ButtonState.DISABLED,
        onClick as Event?,
    )

    /**
     * Prints under the name Properties.
     */
    override fun toString(): String =
        "Properties(text=$text, icon=$icon, accessibilityLabel=$accessibilityLabel, state=$state, onClick=$onClick)"
}
