/*
 * Renders a card as one column with a themed background and 16 dp padding: a styled name, a
 * divider, then a bottom row of property items with an optional small primary button pushed to the
 * far end. The style parameter defaults to the theme's heading style and supplies both the name's
 * text style and the horizontal gap between bottom items.
 */
package app.ui.actions

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.buttonstyle.GradientButton
import app.details.StyledText
import app.details.RenderProperties
import app.theme.AppTheme
import app.theme.resolveColor
import app.ui.model.BottomSheetProperties
import app.ui.model.ItemStyleConfig
import app.viewmodel.ViewModelEvent
import ui.roundedrect.ButtonToken
import ui.roundedrect.ColorToken

object ListCardContent {
    @Composable
    fun <Event : ViewModelEvent> ListCard(
        properties: BottomSheetProperties<Event>,
        modifier: Modifier = Modifier,
        style: ItemStyleConfig = AppTheme.text.headingStyle
    ) {
        // Background comes before padding in the chain, so the color also fills the 16 dp padded
        // area. The 12 dp spacing separates the name, divider and bottom row.
        Column(
            modifier = modifier
                .background(resolveColor(ColorToken.BACKGROUND.toThemeColor()))
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            StyledText(properties.name, style.nameStyle)
            Divider()
            Row(
                horizontalArrangement = Arrangement.spacedBy(style.bottomItemsHorizontalSpacing.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Items keep list order, spaced by bottomItemsHorizontalSpacing. An empty list leaves only the
                // spacer and the button.
                properties.bottomItems.forEach { RenderProperties(it) }
                // The weight takes whatever width the items leave, which pushes the button to the
                // row's end. With no button the spacer just fills the rest.
                Spacer(modifier = Modifier.weight(1f))
                properties.bottomButton?.let {
                    GradientButton(it, token = ButtonToken.PRIMARY_SMALL)
                }
            }
        }
    }

}
