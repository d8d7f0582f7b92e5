package app.buttonstyle

import app.ui.ImageItem
import app.textfield.ImageSource
import app.viewmodel.ViewModelEvent

enum class ButtonState {
    ENABLED,
    DISABLED,
    LOADING,
    CRITICAL,
    SELECTED,
}

data class ButtonProperties<out Event>(
    val text: String? = null,
    val icon: ImageSource? = null,
    val accessibilityLabel: String? = null,
    val state: ButtonState = ButtonState.ENABLED,
    val onClick: Event? = null,
) {
    /**
     * Loading wins over enabled, so loading=true with enabled=false gives LOADING. enabled has no
     * default, which tells this form from the primary one.
     */
    constructor(
        text: String? = null,
        icon: ImageItem? = null,
        loading: Boolean = false,
        enabled: Boolean,
        onClick: Event? = null,
    ) : this(
        text,
        icon?.let { ImageSource.FileImage(it) },
        null,
        if (loading) ButtonState.LOADING else if (enabled) ButtonState.ENABLED else ButtonState.DISABLED,
        onClick,
    )

    /**
     * Prints under the name Properties.
     */
    override fun toString(): String =
        "Properties(text=$text, icon=$icon, accessibilityLabel=$accessibilityLabel, state=$state, onClick=$onClick)"
}
