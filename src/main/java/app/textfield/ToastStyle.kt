package app.textfield

import app.color.Color
import app.style2.Border
import app.ui.component.Style

/**
 * Style for toast notifications.
 * 
 * @property image Icon configuration for the toast
 * @property imageStyle Style for the toast image
 * @property titleStyle Style for the toast title
 * @property messageStyle Style for the toast message
 * @property backgroundColor Background color for the toast
 * @property border Border style for the toast
 */
data class ToastStyle(
    val image: IconSpec,
    val imageStyle: Style,
    val titleStyle: Style,
    val messageStyle: Style,
    val backgroundColor: Color,
    val border: Border.Config
)
