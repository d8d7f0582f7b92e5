package app.notice

import androidx.compose.runtime.Composable
import app.buttonstyle.GradientButton
import app.buttonstyle.TooltipContent
import app.buttonstyle.TooltipStyle
import app.reservation.ui.LocalEventHandler
import app.textfield.ActionContent
import app.textfield.ActionStyle
import app.textfield.RichText
import app.viewmodel.ViewModelEvent
import kotlin.jvm.internal.j_2
import ui.roundedrect.ButtonToken
import ui.roundedrect.ColorToken

/**
 * Renders one action item, tinting its button foreground with the TEXT_ON_COLORED_BACKGROUND
 * token.
 */
object MessageContent {
  @Composable
  fun <Event: ViewModelEvent> renderItem(item: ActionContent<Event>, style: ActionStyle) {
    val handler = LocalEventHandler.current
    // Only text, text-button and icon-button items draw anything; other variants render nothing.
    when (item) {
      is ActionContent.TextContent -> RichText(item.text)
      is ActionContent.TextButtonContent -> {
        // Starts from the LINK button style and replaces only its foreground colour.
        GradientButton(
          item.button,
          style = j_2.B(ButtonToken.LINK).copy(
            foregroundColor = j_2.B(ButtonToken.LINK).foregroundColor.copy(j_2.w(ColorToken.TEXT_ON_COLORED_BACKGROUND))
          )
        )
      }
      is ActionContent.IconButtonContent -> {
        TooltipContent(
          item.icon,
          tooltipStyle = with(style.buttonStyle) {
            // Copies every field of style.buttonStyle unchanged except the foreground colour.
            TooltipStyle(
              backgroundColor = backgroundColor,
              foregroundColor = foregroundColor.copy(j_2.w(ColorToken.TEXT_ON_COLORED_BACKGROUND)),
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
