/*
 * Renders a notice bar as a top app bar, built from TopBarProperties. The principal header fills
 * the title slot. Leading items or a dismiss button fill the navigation slot, and trailing items
 * fill the actions slot. Leading and trailing items are each drawn by MessageContent.renderItem
 * with the same ActionStyle, and text and icons use the on-colored-background color.
 */
package app.notice

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.AppBarDefaults
import androidx.compose.material.IconButton
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.details.StyledText
import app.reservation.ui.LocalEventHandler
import app.textfield.ActionStyle
import app.textfield.HeaderContent
import app.textfield.TopBarProperties
import app.viewmodel.ViewModelEvent
import app.theme.AppTheme
import ui.roundedrect.ColorToken
import androidx.compose.ui.unit.dp

object MessageBar {
  @Composable
  fun <Event : ViewModelEvent> renderMessageBar(
    properties: TopBarProperties<Event>,
    modifier: Modifier = Modifier,
    style: ActionStyle = AppTheme.styles.badgeStyle,
    onDismiss: (() -> Unit)? = null
  ) {
    val handler = LocalEventHandler.current
    TopAppBar(
      title = {
        Box(
          modifier = Modifier.fillMaxWidth(1.0f)
        ) {
          // Only a title header is drawn, at most three lines long; any other principal content
          // leaves the full-width title box empty.
          when (val content = properties.principal) {
            is HeaderContent.TitleContent -> {
              StyledText(
                text = content.title,
                style = style.titleAndSubtitle.titleStyle.copy(
                    color = ColorToken.TEXT_ON_COLORED_BACKGROUND.toThemeColor()
                ),
                modifier = Modifier.align(Alignment.CenterStart),
                maxLines = 3
              )
            }
            else -> {}
          }
        }
      },
      modifier = modifier,
      navigationIcon = if (properties.leading.isNotEmpty()) {{
        // Leading items take priority over onDismiss: the close button appears only when leading
        // is empty, and with neither the navigation slot is null.
        for (content in properties.leading) Row {
          MessageContent.renderItem(content, style)
        }
      }} else if (onDismiss != null) {{
        // remember keyed on onDismiss keeps one InvokeCallback across recompositions and makes a
        // new one only when a different onDismiss is passed.
        IconButton(
          onClick = remember(onDismiss) { InvokeCallback(onDismiss) },
          content = MessageSingletons.textComposable
        )
      }} else {null},
      actions = {
        for (content in properties.trailing) MessageContent.renderItem(content, style)
      },
      elevation = AppBarDefaults.TopAppBarElevation
    )
  }
}
