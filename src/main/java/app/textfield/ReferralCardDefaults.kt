/*
 * Supplies one labeled sample referral-code card with a localized header and a fixed value.
 */
package app.textfield

import app.viewmodel.ViewModelEvent
import app.localization.context
import com.renmedex.R

object ReferralCardDefaults {
    /**
     * Built on first access to the object. A null context at that moment leaves the header empty,
     * and the null onClick hides CardContent's icon.
     */
    val items: List<LabeledItem<HeaderProperties<ViewModelEvent>>> = listOf(
        LabeledItem(
            item = HeaderProperties(
                header = context?.getString(R.string.l_referral_codeCard_header) ?: "",
                value = "HTF5E5H",
                onClick = null
            ),
            label = "Default"
        )
    )
}
