/*
 * Renders a toast as an elevated card. The theme's style for the toast type supplies the corners,
 * frame, background, icon and text styles. The properties supply only the optional title and
 * message.
 */
package app.ui.error

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import app.colors.toColor
import app.details.StyledText
import app.icons.PlaceholderIcon
import app.modifier.withFrame
import app.textfield.ImageProperties2
import app.textfield.ToastStyle
import app.theme.appTheme
import app.theme.toShape
import app.ui.component.ToastProperties

/**
 * Card showing the toast's icon next to its optional title and message.
 */
@Composable
fun ErrorView(
    properties: ToastProperties,
    modifier: Modifier = Modifier,
    style: ToastStyle = appTheme().toastStyles.styleFor(properties.type),
) {
    // The 16dp padding is applied before withFrame, so the gap lies outside whatever withFrame
    // draws.
    Card(
        shape = style.frame.corners.toShape(),
        modifier = modifier.padding(16.dp).withFrame(style.frame),
        elevation = 8.dp,
    ) {
        Row(modifier = Modifier.background(style.backgroundColor.toColor(), RectangleShape)) {
            // Weight makes this row fill the outer row. It has no end padding, so text can reach
            // the card's right edge.
            Row(modifier = Modifier.weight(1f).padding(start = 16.dp, top = 16.dp, bottom = 16.dp)) {
                PlaceholderIcon(
                    properties = ImageProperties2(
                        drawableInt = style.image,
                        tint = style.imageStyle.tint
                    ),
                    modifier = Modifier.padding(end = 8.dp),
                )
                // Weight gives the text column the width left beside the icon, so long text wraps
                // there.
                Column(modifier = Modifier.weight(1f)) {
                    // The 4dp spacer appears only with a title, so a message-only toast has no
                    // leading gap.
                    properties.title?.let {
                        StyledText(text = it, textStyle = style.titleStyle)
                        Spacer(modifier = Modifier.height(4.dp))
                    }
                    properties.message?.let { StyledText(text = it, textStyle = style.messageStyle) }
                }
            }
        }
    }
}
