/*
 * Holds the close-icon composable that MessageBar uses as its dismiss button content, tinted with
 * the on-colored-background color.
 */
package app.notice

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import app.theme.resolveColor
import ui.roundedrect.ColorToken

object MessageSingletons {
  /**
   * Being a val in an object, this is a single lambda instance shared by every dismiss button.
   */
  val textComposable: @Composable () -> Unit = {
    Icon(
      Icons.Default.Close,
      contentDescription = null,
      tint = resolveColor(ColorToken.TEXT_ON_COLORED_BACKGROUND.toThemeColor())
    )
  }
}
