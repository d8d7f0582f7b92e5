package app.icons

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.vector.ImageVector

// Sealed class to define a resolved icon (drawable resource or vector).
sealed class ResolvedIcon {
    /**
     * Lint flags any id here that is not a drawable resource.
     */
    data class ResourceImage(@DrawableRes val resId: Int) : ResolvedIcon()

    data class VectorImage(val imageVector: ImageVector) : ResolvedIcon()
}
