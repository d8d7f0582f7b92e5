/*
 * Shows a Material range slider with a label at each end. The dragged range is kept in local state
 * and sent to the current event handler only when a drag finishes.
 */
package app.ui.datepicker

import app.viewmodel.ViewModelEvent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.RangeSlider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.details.StyledText
import app.reservation.ui.LocalEventHandler
import app.ui.form.SliderLabelStyle
import app.ui.form.SliderProperties
import app.theme.AppTheme

@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun <Event : ViewModelEvent> RangeSlider(
    properties: SliderProperties<Event>,
    modifier: Modifier = Modifier,
    labelStyle: SliderLabelStyle = AppTheme.styles.sliderLabelStyle
) {
    val eventHandler = LocalEventHandler.current
    // Seeded from properties.value only on first composition. After that it follows the user's
    // dragging.
    var sliderValue by remember { mutableStateOf(properties.value) }
    Column(
        modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // onValueChange updates only local state, so the thumbs move smoothly.
        // onValueChangeFinished then sends valueChangedEvent once per gesture with the final
        // range. steps counts the stops between the two ends: a range of 0..100 with 9 steps snaps
        // to multiples of 10, and 0 steps allows any value.
        RangeSlider(
            value = sliderValue,
            onValueChange = { sliderValue = it },
            steps = properties.steps,
            valueRange = properties.range,
            onValueChangeFinished = {
                eventHandler.handle(
                    event = properties.valueChangedEvent,
                    value = sliderValue
                )
            }
        )
        // SpaceBetween pins leadingLabel to the start and trailingLabel to the end, under the
        // slider.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            StyledText(
                text = properties.leadingLabel,
                style = labelStyle.labelStyle,
            )
            StyledText(
                text = properties.trailingLabel,
                style = labelStyle.labelStyle,
            )
        }
    }
}
