package app.optiongroup

import app.ui.component.Style

/**
 * Spacing between group children, and the group title's look and top padding.
 */
data class OptionGroupStyle(
    val spacing: Int,
    val titleStyle: Style,
    val titleTopPadding: Int,
)
