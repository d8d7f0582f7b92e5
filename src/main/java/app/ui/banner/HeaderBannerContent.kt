/*
 * Lays out a centered card header from CardProperties, stacking an optional image, a title with an
 * optional body, and an optional full-width button in one Column. Every gap comes from the
 * CardStyle2 passed as style, which defaults to the theme's card style. Its padding values are
 * plain numbers that are converted to dp here, building one PaddingValues for each slot. A null
 * image, body or button is skipped together with its own padding.
 */
package app.ui.banner

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.buttonstyle.GradientButtonImpl
import app.details.StyledText
import app.image.ImageIcon
import app.theme.AppTheme
import app.textfield.CardProperties
import app.textfield.CardStyle2
import app.viewmodel.ViewModelEvent

object HeaderBannerContent {
    @Composable
    fun <Event : ViewModelEvent> HeaderBanner(
        properties: CardProperties<Event>,
        modifier: Modifier = Modifier,
        style: CardStyle2 = AppTheme.styles.cardStyle,
    ) {
        // The outer padding wraps all content. For example, a start of 16 and a top of 8 become
        // 16.dp and 8.dp around the whole card.
        val contentPadding = style.padding
        Column(
            modifier = modifier.padding(
                PaddingValues(
                    start = contentPadding.start.dp,
                    top = contentPadding.top.dp,
                    end = contentPadding.end.dp,
                    bottom = contentPadding.bottom.dp
                )
            ),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Image padding is set on the ImageIcon itself, so its bottom value sets the gap
            // between the image and the title.
            properties.image?.let {
                val imagePadding = style.imagePadding
                ImageIcon(
                    it,
                    Modifier.padding(
                        PaddingValues(
                            start = imagePadding.start.dp,
                            top = imagePadding.top.dp,
                            end = imagePadding.end.dp,
                            bottom = imagePadding.bottom.dp
                        )
                    )
                )
            }
            // The full width keeps centered text aligned to the whole card. textVertifcalSpacing applies
            // only between title and body, so it adds nothing when body is null.
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(style.textVertifcalSpacing.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                StyledText(properties.title, style.titleStyle)
                properties.body?.let {
                    StyledText(it, style.bodyStyle)
                }
            }
            properties.button?.let {
                val buttonPadding = style.buttonPadding
                // fillMaxWidth comes before padding, so the button spans the card's inner width
                // minus buttonPadding's start and end. The style's buttonStyle is passed as the
                // third argument.
                GradientButtonImpl(
                    it,
                    Modifier
                        .fillMaxWidth()
                        .padding(
                            PaddingValues(
                                start = buttonPadding.start.dp,
                                top = buttonPadding.top.dp,
                                end = buttonPadding.end.dp,
                                bottom = buttonPadding.bottom.dp
                            )
                        ),
                    style.buttonStyle
                )
            }
        }
    }
}
