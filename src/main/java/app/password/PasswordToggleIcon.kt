/*
 * Wraps an image vector and its tint rules in a class whose invoke draws a composable icon. The
 * tint depends on the shared visibility flag and on the form state's icon state.
 */
package app.password

import app.viewmodel.ViewModelEvent
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.vector.ImageVector
import app.textfield.TextFieldProperties2
import app.theme.resolveColor
import app.textfield.TextFieldStyle
import app.textfield.TextFieldProperties

class PasswordToggleIcon<Event : ViewModelEvent>(
    val modifier: ImageVector,
    val theme: TextFieldStyle,
    val formState: TextFieldProperties2<Event>,
    val visible: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        // Reading the MutableState inside the composable ties this icon to it. When
        // TogglePasswordVisibility flips the value, the icon recomposes with the new tint.
        val passwordVisible = visible.value

        // Falls back to the focus color while visible or when the icon state yields no color.
        var tint = theme.stateColor.focus
        val iconState = formState.iconState
        if (!passwordVisible && iconState != null) tint = iconState.resolveColor(theme.stateColor) ?: tint

        Icon(
            modifier,
            contentDescription = "toggle password icon",
            tint = resolveColor(tint)
        )
    }

}
