/*
 * Draws a properties panel in two rows: a top row with the decrement button, the images and the
 * increment button, and a bottom row of footer label and value texts. Every spacing and text style
 * comes from the passed style, which defaults to the theme's list item style, and the buttons are
 * drawn by TooltipContent from the decrement and increment entries of the properties.
 */
package screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.buttonstyle.TooltipContent
import app.image.ImageIcon
import app.theme.AppTheme
import app.details.StyledText

import style.ButtonSizes

import app.viewmodel.ViewModelEvent
object PropertiesScreen {

    @Composable
    fun <Event : ViewModelEvent> showProperties(
        properties: ButtonSizes.Properties<Event>,
        modifier: Modifier = Modifier,
        style: ButtonSizes.Style = AppTheme.text.listItemStyle
    ) {
        // The gap between the two rows is style.verticalSpacing read as dp, so 8 gives 8.dp.
        Column(
            modifier = modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(style.verticalSpacing.dp)
        ) {
            // SpaceBetween pushes the two buttons to the edges and leaves equal gaps on either
            // side of the image group.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                TooltipContent(
                    properties = properties.decrementButton,
                    style = style.buttonStyle
                )

                // Images sit flush with zero spacing in list order, and an empty list leaves only
                // the two buttons.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(0.dp)
                ) {
                    properties.images.forEach { image ->
                        ImageIcon(image)
                    }
                }

                TooltipContent(
                    properties = properties.incrementButton,
                    style = style.buttonStyle
                )
            }

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceAround
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    // Each footer adds its label and then its value as separate texts with 4.dp
                    // gaps, so the gap between pairs matches the gap inside a pair.
                    properties.footers.forEach { footer ->
                        StyledText(
                            text = footer.label,
                            style = style.footerLabelStyle
                        )

                        StyledText(
                            text = footer.value,
                            style = style.footerValueStyle
                        )
                    }
                }
            }
        }
    }
}
