package preview

import app.color.ThemeColor
import app.style2.Padding
import app.style2.Styles
import app.ui.component.Style

/** Looks of a selectable plan button: its labels, icons and the active/normal backgrounds. */
data class PreviewButtonStyle(
    val labels: ButtonLabels,
    val icons: ButtonIcons,
    val backgroundActive: Styles.Style,
    val backgroundNormal: Styles.Style,
    val roundedRectPadding: Padding,
) {
    data class ButtonLabels(
        val defaultLabelStyle: Style,
        val titleLabelStyle: Style,
        val subtitleLabelStyle: Style,
    )

    data class ButtonIcons(
        val defaultIconStyle: ThemeColor,
        val additionalIconStyle: Style,
    )
}

/** Title, description and alert description of a plan notice. */
data class PreviewAlertStyle(
    val mainTitleStyle: Style,
    val mainDescriptionStyle: Style,
    val additionalDescriptionStyle: Style,
)
