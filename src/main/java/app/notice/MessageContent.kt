/*
 * Draws a single ActionContent item for the notice bar, picking the widget by the item's subtype.
 * Text becomes RichText, text buttons become link-styled GradientButtonImpl, and icon buttons
 * become TooltipContent built from the caller's ActionStyle. Each button's normal foreground is
 * recolored to the on-colored-background token.
 */
package app.notice

import androidx.compose.runtime.Composable
import app.buttonstyle.GradientButtonImpl
import app.buttonstyle.TooltipContent
import app.buttonstyle.TooltipStyle
import app.reservation.ui.LocalEventHandler
import app.textfield.ActionContent
import app.textfield.ActionStyle
import app.textfield.RichText
import app.viewmodel.ViewModelEvent
import ui.roundedrect.ButtonToken
import ui.roundedrect.ColorToken
import app.buttonstyle.GradientButton

object MessageContent {
  @Composable
  fun <Event: ViewModelEvent> renderItem(item: ActionContent<Event>, style: ActionStyle) {
    val handler = LocalEventHandler.current
    // Subtypes not matched below draw nothing.
    when (item) {
      is ActionContent.TextContent -> RichText(item.text)
      is ActionContent.TextButtonContent -> {
        // The LINK button style is kept except for its normal foreground color, which is replaced
        // so the link reads on the colored bar.
        GradientButtonImpl(
          item.button,
          style = ButtonToken.LINK.toButtonStyle().copy(
            foregroundColor = ButtonToken.LINK.toButtonStyle().foregroundColor.copy(normal = ColorToken.TEXT_ON_COLORED_BACKGROUND.toThemeColor())
          )
        )
      }
      is ActionContent.IconButtonContent -> {
        TooltipContent(
          item.button,
          style = with(style.buttonStyle) {
            // Copies each field of the caller's button style into a TooltipStyle, changing only
            // the normal foreground color.
            TooltipStyle(
              backgroundColor = backgroundColor,
              foregroundColor = foregroundColor.copy(normal = ColorToken.TEXT_ON_COLORED_BACKGROUND.toThemeColor()),
              borderStyle = borderStyle,
              iconSize = iconSize,
              buttonSize = buttonSize,
              tapAreaSize = tapAreaSize,
              elevation = elevation
            )
          }
        )
      }
      else -> {}
    }
  }
}
