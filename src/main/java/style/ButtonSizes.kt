package style

import app.buttonstyle.TooltipStyle
import app.textfield.ImageProperties2
import app.ui.component.Font
import app.viewmodel.ViewModelEvent
import app.buttonstyle.TooltipProperties
import ui.roundedrect.TextStyleToken

/**
 * Sizes and text styles for the +/- step counter, banded by the button count:
 * - count    1..4   → Size(26, 62)
 * - count    5..8   → Size(22, 52)
 * - count    9..12  → Size(18, 42)
 * - count  13..16   → Size(14, 34)
 * - count  17+      → Size(10, 24)
 */
object ButtonSizes {
    /** Explicit target sizes keyed by the +/- button count. */
    fun sizeFor(count: Int): app.style2.Size = when {
        // Bands are checked in ascending order, so each branch covers only counts above the
        // previous bound. Zero and negative counts land in the first band.
        count <= 4 -> app.style2.Size(26, 62)
        count <= 8 -> app.style2.Size(22, 52)
        count <= 12 -> app.style2.Size(18, 42)
        count <= 16 -> app.style2.Size(14, 34)
        else -> app.style2.Size(10, 24)
    }

    /**
     * Label font keyed by the +/- button count. Counts up to 4 use BODY_XL_DEFAULT
     * with an explicit size of 26; counts up to 8 keep BODY_XL_DEFAULT as is.
     */
    fun textStyleFor(count: Int): Font {
        var token = TextStyleToken.BODY_XL_DEFAULT
        if (count <= 4) {
            val s = token.toTextStyle()
            // Only the size is overridden to 26; weight, letter spacing and style still come from
            // BODY_XL_DEFAULT.
            return Font(26, s.weight, s.letterSpacing, s.style)
        }

        // Counts 5..8 skip this and keep BODY_XL_DEFAULT. Text bands split at 18, not 16: counts
        // 17 and 18 get BODY_XS, and 19 and above get BODY_XXS.
        if (count > 8) {
            token = when {
                count <= 12 -> TextStyleToken.BODY_L_DEFAULT
                count <= 16 -> TextStyleToken.BODY_S_DEFAULT
                count <= 18 -> TextStyleToken.BODY_XS_DEFAULT
                else -> TextStyleToken.BODY_XXS_DEFAULT
            }
        }
        
        return token.toTextStyle()
    }

    /** PlusMinus button layout properties. */
    data class Properties<Event : ViewModelEvent>(
        val decrementButton: TooltipProperties<Event>,
        val images: List<ImageProperties2>,
        val incrementButton: TooltipProperties<Event>,
        val footers: List<Footer>,
    ) {
        data class Footer(
            val label: String,
            val value: String,
        )
    }

    /** Resolved styles for the +/- step counter. */
    data class Style(
        val buttonStyle: TooltipStyle,
        val horizontalSpacing: Int = 8,
        val verticalSpacing: Int = 0,
        val footerLabelStyle: app.ui.component.Style,
        val footerValueStyle: app.ui.component.Style,
        val footerHorizontalSpacing: Int = 16,
    )
}
