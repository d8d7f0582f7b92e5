/*
 * Maps the two spinner sizes to a fixed icon size, stroke width and padding. BIG has the larger
 * icon (10 vs 8) but the thinner stroke (1 vs 2).
 */
package app.style

import app.theme.SpinnerStyleProvider
import ui.roundedrect.SpinnerSize
import app.buttonstyle.ButtonList

class SpinnerStyleMapper : SpinnerStyleProvider {
    override fun getSpinnerStyle(token: SpinnerSize): SpinnerStyle = when (token) {
        SpinnerSize.BIG -> SpinnerStyle(
            timelineIconSize = 10,
            strokeWidth = 1,
            padding = 2,
        )
        SpinnerSize.SMALL -> SpinnerStyle(
            timelineIconSize = 8,
            strokeWidth = 2,
            padding = 1,
        )
    }
}
