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
import androidx.compose.ui.unit.dp
import app.details.StyledText
import app.reservation.ui.LocalEventHandler
import app.textfield.ActionStyle
import app.textfield.HeaderContent
import app.textfield.TopBarProperties
import app.viewmodel.ViewModelEvent
import core.Restaurant
import display.isElevationDisabled
import kotlin.jvm.internal.j_2
import typography.withColor
import ui.roundedrect.ColorToken

object MessageBar {
  @Composable
  fun <Event : ViewModelEvent> renderMessageBar(
    properties: TopBarProperties<Event>,
    modifier: Modifier = Modifier,
    style: ActionStyle = Restaurant.instance().styles().actionStyle.value,
    onDismiss: (() -> Unit)? = null
  ) {
    val handler = LocalEventHandler.current
    // Navigation items take priority over onDismiss; with neither, the navigation slot is null.
    TopAppBar(
      title = {
        Box(
          modifier = Modifier.fillMaxWidth(1.0f)
        ) {
          // Only TitleContent draws a title; other headers leave the full-width box empty.
          when (val content = properties.header) {
            is HeaderContent.TitleContent -> {
              StyledText(
                text = content.title,
                textStyle = withColor(
                    style.titleAndSubtitle.title,
                    j_2.w(ColorToken.TEXT_ON_COLORED_BACKGROUND)
                ),
                modifier = Modifier.align(Alignment.CenterStart),
                3
              )
            }
            else -> {}
          }
        }
      },
      modifier = modifier,
      navigationIcon = if (properties.navigationItems.isNotEmpty()) {{
        // Each navigation item gets its own Row.
        for (content in properties.navigationItems) Row {
          MessageContent.renderItem(content, style)
        }
      }} else if (onDismiss != null) {{
        // remember(onDismiss) keeps the same InvokeCallback across recompositions until onDismiss
        // changes.
        IconButton(
          onClick = remember(onDismiss) { InvokeCallback(onDismiss) },
          content = MessageSingletons.textComposable
        )
      }} else {null},
      actions = {
        for (content in properties.actionItems) MessageContent.renderItem(content, style)
      },
      elevation = if (isElevationDisabled()) 0.dp else AppBarDefaults.TopAppBarElevation
    )
  }
}
