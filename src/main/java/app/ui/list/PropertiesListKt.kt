/*
 * Draws a vertical timeline of steps, one row per entry in the properties' step list, each row
 * holding a marker column, a time column and a title column. Colors, icon and text styles all come
 * from one StepStyle, read from the app theme unless the caller passes one. Each row paints its
 * own half-connectors above and below its marker, and the rows sit with no spacing between them,
 * so adjacent rows' connectors meet to form one continuous line.
 */
package app.ui.list

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.unit.dp
import app.details.StyledText
import app.icons.painterFor
import app.textfield.StepListProperties
import app.textfield.StepStyle
import app.theme.AppTheme
import app.theme.resolveColor

/**
 * An empty step list renders an empty column, and a single step gets no visible connectors because
 * index 0 is also the last index.
 */
@Composable
fun PropertiesList(
    properties: StepListProperties,
    modifier: Modifier = Modifier,
    stepStyle: StepStyle = AppTheme.styles.stepStyle
) {
    // No vertical spacing is set here, which is what lets one row's lower connector touch the next
    // row's upper connector.
    Column(
        modifier = modifier.fillMaxWidth()
    ) {
        // For three steps, index 0 shows only its lower connector, index 2 only its upper, and
        // index 1 shows both.
        properties.steps.forEachIndexed { index, step ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(IntrinsicSize.Max),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Timeline column: connector, step marker, connector
                Column(
                    modifier = Modifier.fillMaxHeight(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // No connector above the first step
                    Box(
                        modifier = Modifier
                            .width(2.dp)
                            .weight(1f)
                            .background(
                                color = if (index > 0) resolveColor(stepStyle.tintColor) else Color.Transparent
                            )
                    )
                    // Box stacks its children, so in the checked case the icon is drawn over the
                    // filled circle, both at 24dp and aligned at the top start.
                    Box {
                        // Both branches fill the 24dp circle with the tint color, so checked and
                        // unchecked markers differ only by the icon drawn on top.
                        if (step.isChecked) {
                            Box(
                                modifier = Modifier
                                    .size(24.dp)
                                    .background(
                                        color = resolveColor(stepStyle.tintColor),
                                        shape = CircleShape
                                    )
                            )
                            // The image has no content description, so accessibility services
                            // treat it as decorative and the checked state is not announced.
                            Image(
                                painter = stepStyle.icon.painterFor(),
                                contentDescription = null,
                                modifier = Modifier.size(24.dp),
                                colorFilter = ColorFilter.tint(resolveColor(stepStyle.iconColor))
                            )
                        } else {
                            // The 2dp border uses the same tint color as the fill, so it does not
                            // stand out against the circle.
                            Box(
                                modifier = Modifier
                                    .size(24.dp)
                                    .background(
                                        color = resolveColor(stepStyle.tintColor),
                                        shape = CircleShape
                                    )
                                    .border(
                                        width = 2.dp,
                                        color = resolveColor(
                                            stepStyle.tintColor
                                        ),
                                        shape = CircleShape
                                    )
                            )
                        }
                    }

                    // No connector below the last step
                    Box(
                        modifier = Modifier
                            .width(2.dp)
                            .weight(1f)
                            .background(
                                color = if (index < properties.steps.size - 1) resolveColor(stepStyle.tintColor) else Color.Transparent
                            )
                    )
                }
                // With fill true, the width left after the timeline column and the two 16dp gaps
                // is split 3:7 with the title column. For example, 300dp left gives 90dp here and
                // 210dp to the titles.
                Column(
                    modifier = Modifier.weight(0.3f, true)
                ) {
                    // Null fields are skipped, so a step with no time header, time or time footer
                    // leaves this column empty.
                    step.timeHeader?.let { StyledText(it, stepStyle.timeHeaderStyle) }
                    // Time lines stack in a fixed order of header, time, then footer, each with
                    // its own style.
                    step.time?.let { StyledText(it, stepStyle.timeStyle) }
                    step.timeFooter?.let { StyledText(it, stepStyle.timeFooterStyle) }
                }
                // Only this column gets 8dp vertical padding, so it sets a minimum row height that
                // the timeline column then stretches to.
                Column(
                    modifier = Modifier
                        .weight(0.7f, true)
                        .padding(vertical = 8.dp)
                ) {
                    // The title is always rendered, unlike the optional fields around it.
                    StyledText(step.title, stepStyle.titleStyle)
                    // A missing subtitle leaves just the title, which shortens the row and its
                    // connectors.
                    step.subtitle?.let { StyledText(it, stepStyle.subtitleStyle) }
                }
            }
        }
    }
}
