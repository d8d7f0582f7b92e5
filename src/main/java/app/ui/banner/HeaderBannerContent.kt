package app.ui.banner

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.buttonstyle.ActionButton
import app.details.DetailText
import app.image.PlaceholderIcon
import app.styles.appStyles
import app.textfield.CardProperties
import app.textfield.CardStyle2
import app.viewmodel.ViewModelEvent

object HeaderBannerContent {
    @Composable
    fun <Event : ViewModelEvent> HeaderBanner(
        properties: CardProperties<Event>,
        modifier: Modifier = Modifier,
        style: CardStyle2 = appStyles().components().cardStyle,
    ) {
        // Each side is copied into PaddingValues. Start and end follow layout direction, so they
        // swap in right-to-left layouts.
        val contentPadding = style.contentPadding
        Column(
            modifier = modifier.padding(
                PaddingValues(
                    start = contentPadding.start,
                    top = contentPadding.top,
                    end = contentPadding.end,
                    bottom = contentPadding.bottom
                )
            ),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The image is optional. When it is null no space is kept for it, so the title starts
            // right after the top content padding.
            properties.image?.let {
                val imagePadding = style.imagePadding
                PlaceholderIcon(
                    it,
                    Modifier.padding(
                        PaddingValues(
                            start = imagePadding.start,
                            top = imagePadding.top,
                            end = imagePadding.end,
                            bottom = imagePadding.bottom
                        )
                    )
                )
            }
            // The full width keeps centered text aligned to the whole card. textSpacing applies
            // only between title and body, so it adds nothing when body is null.
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(style.textSpacing),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                DetailText(properties.title, style.titleStyle)
                properties.body?.let {
                    DetailText(it, style.bodyStyle)
                }
            }
            // The button spans the card width less buttonPadding on each side, and comes after the
            // text block.
            properties.button?.let {
                val buttonPadding = style.buttonPadding
                ActionButton(
                    it,
                    Modifier
                        .fillMaxWidth()
                        .padding(
                            PaddingValues(
                                start = buttonPadding.start,
                                top = buttonPadding.top,
                                end = buttonPadding.end,
                                bottom = buttonPadding.bottom
                            )
                        ),
                    style.buttonStyle
                )
            }
        }
    }
}
