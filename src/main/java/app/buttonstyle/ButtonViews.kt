/*
 * Lays out a primary and an optional secondary gradient button, side by side or stacked according
 * to the axis of a ButtonList style. SizedGradientButtonPanel only turns a ButtonPanelSize into
 * that style. The primary's style comes from the theme by its status tone, and the secondary's
 * from ButtonProperties2.resolveSecondaryStyle. The secondary is drawn only when both it and that
 * style are non-null.
 */
package app.buttonstyle

import app.viewmodel.ViewModelEvent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppTheme
import ui.roundedrect.ButtonPanelSize
import ui.roundedrect.SpinnerSize

@Composable
fun <Event : ViewModelEvent> SizedGradientButtonPanel(properties: ButtonProperties2<Event>,
                                               modifier: Modifier = Modifier,
                                               size: ButtonPanelSize = ButtonPanelSize.VERTICAL_LARGE) {
    // Picks the panel style from the panel size, so callers that pass no size get the large
    // vertical panel layout.
    GradientButtonPanel(properties, modifier, panelStyleFor(size))
}

@Composable
fun <Event : ViewModelEvent> GradientButtonPanel(properties: ButtonProperties2<Event>,
                                          modifier: Modifier = Modifier,
                                          style: ButtonList) {
    val primaryProps = properties.primaryButton
    val secondaryProps = properties.secondaryButton
    val spacing = style.buttonSpacing

    when (style.axis) {
        Axis.HORIZONTAL -> {
            // spacedBy adds the gap only between children, so with no secondary button the primary
            // stands alone with no leading gap and, by its weight, takes the whole row width.
            Row(modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(spacing.dp)) {
                // The secondary is emitted first, so in a left-to-right layout it sits left of the
                // primary. With both present, each gets half of the width left after the gap: for
                // example, 320dp wide with spacing 8 gives 156dp each.
                if (secondaryProps != null) {
                    properties.resolveSecondaryStyle(style)?.let { secondaryButtonStyle ->
                        GradientButtonImpl(
                            properties = secondaryProps.properties,
                            // This is so it matches the 1f layout weight of the primary button.
                            modifier = Modifier.weight(1f, fill = true),
                            style = secondaryButtonStyle
                        )
                    }
                }

                // This is so it matches the 1f layout weight of the secondary button.
                GradientButtonImpl(
                    properties = primaryProps.properties,
                    modifier = Modifier.weight(1f, fill = true),
                    style = AppTheme.buttons.getPrimaryBigStyle(primaryProps.status)
                )
            }
        }

        Axis.VERTICAL -> {
            Column(modifier.fillMaxWidth()) {
                GradientButtonImpl(
                    properties = primaryProps.properties,
                    modifier = Modifier.fillMaxWidth(),
                    style = AppTheme.buttons.getPrimaryBigStyle(primaryProps.status)
                )

                // Here the primary comes first, and the Spacer sits inside the let, so no gap is
                // left below the primary when the secondary or its style is missing.
                if (secondaryProps != null) {
                    properties.resolveSecondaryStyle(style)?.let { secondaryButtonStyle ->
                        Spacer(Modifier.height(spacing.dp))

                        GradientButtonImpl(
                            properties = secondaryProps.properties,
                            modifier = Modifier.fillMaxWidth(),
                            style = secondaryButtonStyle
                        )
                    }
                }
            }
        }
    }
}
