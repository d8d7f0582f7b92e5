package app.notice

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import kotlin.jvm.internal.c0_2
import kotlin.jvm.internal.j_2
import palette.resolveColor
import ui.roundedrect.ColorToken

object MessageSingletons {
  /**
   * Shared icon lambda for the dismiss button, tinted with TEXT_ON_COLORED_BACKGROUND.
   */
  val textComposable: @Composable () -> Unit = {
    Icon(
      c0_2.s(),
      contentDescription = null,
      tint = resolveColor(j_2.w(ColorToken.TEXT_ON_COLORED_BACKGROUND))
    )
  }
}
