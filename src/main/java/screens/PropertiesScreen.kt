package screens

import androidx.activity.n_2
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.buttonstyle.TooltipContent
import app.image.PlaceholderIcon
import app.map.StyledText

import panel.PropertiesPanel.ButtonStyleSet
import panel.PropertiesPanel.Properties

import ui.UiEvent

object PropertiesScreen {

    @Composable
    fun <Event : UiEvent> showProperties(
        properties: Properties<Event>,
        modifier: Modifier = Modifier,
        style: ButtonStyleSet = n_2.y().y.value
    ) {
        // Only the button row and the footer row are spaced by verticalSpacing.
        Column(
            modifier = modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(style.verticalSpacing)
        ) {
            // SpaceBetween pins the two buttons to the edges, with the images in the middle.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                TooltipContent(
                    properties = properties.decrementButton,
                    style = style.buttonStyle
                )

                // Images sit with no gap between them. An empty list leaves the buttons at the
                // edges.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(0.dp)
                ) {
                    properties.images.forEach { image ->
                        PlaceholderIcon(image)
                    }
                }

                TooltipContent(
                    properties = properties.incrementButton,
                    style = style.buttonStyle
                )
            }

            // With one child, SpaceAround centers the footer row horizontally.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceAround
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    // Each footer adds its label and value as separate children, so all texts
                    // share the 4.dp gap. For example, two footers give four texts with three
                    // gaps.
                    properties.footers.forEach { footer ->
                        StyledText(
                            properties = footer.label,
                            style = style.footerLabelStyle
                        )

                        StyledText(
                            properties = footer.value,
                            style = style.footerValueStyle
                        )
                    }
                }
            }
        }
    }
}
