package app.details

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.textfield.TitleBodyFooter
import app.textfield.SectionStyle
import app.util.MiscUtils

/**
 * Stacks title, body and an optional footer, spaced by the section style's vertical spacing.
 */
@Composable
fun renderProperties(
    properties: TitleBodyFooter,
    style: SectionStyle = MiscUtils.getConfigValue().styles().propertyListStyle.value,
    modifier: Modifier = Modifier
) {
    // Alignment of the title only; the column itself stays start-aligned
    val alignment =
        when (style.titleAlignment) {
            SectionStyle.Center -> Alignment.CenterHorizontally
            SectionStyle.Leading -> Alignment.Start
            SectionStyle.Trailing -> Alignment.End
        }

    // Children start-aligned by default; only the title overrides this with its own align
    // modifier.
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.spacedBy(style.verticalSpacing)
    ) {
        renderText(
            text = properties.title,
            style = style.titleStyle,
            modifier = kotlin.jvm.internal.c0_2.B(Modifier.align(alignment), null, 3)
        )

        renderText(
            text = properties.body,
            style = style.bodyStyle,
            modifier = kotlin.jvm.internal.c0_2.B(Modifier, null, 3)
        )

        val footer = properties.footer
        // A null footer emits no child, and spacedBy only adds gaps between children, so there is
        // no trailing space.
        if (footer != null) {
            renderText(
                text = footer,
                style = style.footerStyle,
                modifier = kotlin.jvm.internal.c0_2.B(Modifier, null, 3)
            )
        }
    }
}
