/*
 * Renders a banner card whose content comes from a BannerViewModel that Koin resolves per banner
 * id. When the view model supplies a banner, the card shows a type-coloured row with an icon, an
 * optional title and body, and an optional close button. A tap on the row sends the banner's tap
 * action. The close button sends its dismiss action. Both go through the event handler from the
 * composition with no payload.
 */
package app.map

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.textfield.BannerType
import app.banner.BannerViewModel
import app.textfield.RichText
import app.reservation.ui.LocalEventHandler
import app.reservation.ui.ViewModelComposable
import email.parse
import ui.roundedrect.ColorToken
import ui.roundedrect.TextStyleToken
import app.theme.resolveColor
import com.renmedex.R
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Keying the view model by id gives each banner id its own instance, built with that id as its
 * parameter. Two banners on one screen therefore do not share state.
 */
@Composable
fun BannerComponent(
    id: String,
    modifier: Modifier = Modifier,
    viewModel: BannerViewModel = koinViewModel(key = id, parameters = { parametersOf(id) })
) {
    // While the banner is null nothing is drawn, so the card appears only once the view model
    // supplies one.
    ViewModelComposable(viewModel) { banner ->
        if (banner != null) {
            val eventHandler = LocalEventHandler.current
            Card(
                modifier = modifier.fillMaxSize(),
                shape = RoundedCornerShape(5.dp),
                elevation = 8.dp
            ) {
                // Because clickable comes after padding, the tap area is the row inside its 8 dp
                // padding.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(
                            resolveColor(
                                when (banner.type) {
                                    // ERROR takes the alert token, INFO the available token.
                                    BannerType.ERROR -> ColorToken.ALERT.toThemeColor()
                                    // The choice is a when expression, so it must cover every
                                    // banner type. Adding a type means adding a branch here and in
                                    // the icon choice below.
                                    BannerType.INFO -> ColorToken.AVAILABLE.toThemeColor()
                                }
                            )
                        )
                        .padding(8.dp)
                        .clickable { eventHandler.handle(banner.tapAction, null) },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The weight lets this inner row take all width left over by the close button,
                    // which pushes the button to the end.
                    Row(
                        modifier = Modifier.weight(1f),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The null content description means accessibility services skip the icon.
                        // The title and body carry the text.
                        Icon(
                            painter = painterResource(
                                when (banner.type) {
                                    BannerType.ERROR -> R.drawable.ic_baseline_error_24
                                    BannerType.INFO -> R.drawable.ic_baseline_info_24
                                }
                            ),
                            contentDescription = null,
                            tint = resolveColor(ColorToken.TEXT_ON_COLORED_BACKGROUND.toThemeColor())
                        )
                        Column(
                            verticalArrangement = Arrangement.spacedBy(0.dp),
                            horizontalAlignment = Alignment.Start
                        ) {
                            // Title and body are each optional and are skipped when absent. Each
                            // is parsed into rich text in its own text style, coloured for the
                            // banner background.
                            banner.title?.let {
                                RichText(it.parse(TextStyleToken.SUBHEAD, ColorToken.TEXT_ON_COLORED_BACKGROUND))
                            }
                            banner.body?.let {
                                RichText(it.parse(TextStyleToken.BODY, ColorToken.TEXT_ON_COLORED_BACKGROUND))
                            }
                        }
                    }
                    // The close button appears only when the banner can be dismissed.
                    if (banner.canDismiss) {
                        // The button is held to 18 dp and pinned to the top of the row, so a long
                        // body does not centre it.
                        IconButton(
                            onClick = { eventHandler.handle(banner.dismissAction, null) },
                            modifier = Modifier
                                .size(18.dp)
                                .align(Alignment.Top),
                            content = closeIconContent
                        )
                    }
                }
            }
        }
    }
}
