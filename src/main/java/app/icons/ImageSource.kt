package app.icons

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.vector.ImageVector

// Sealed class to define an icon source (drawable resource or vector).
sealed class ImageSource {
    /**
     * Lint flags any id here that is not a drawable resource.
     */
    data class Resource(@DrawableRes val resId: Int) : ImageSource()

    data class Vector(val imageVector: ImageVector) : ImageSource()
}
