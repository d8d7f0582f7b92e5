package app.textfield

import app.color.ThemeColor
import app.style2.Styles
import app.ui.component.Style
import app.color.Color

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
    val image: ImageSource,
    val imageStyle: Style,
    val titleStyle: Style,
    val messageStyle: Style,
    val backgroundColor: ThemeColor,
    val border: Styles.Style
)
