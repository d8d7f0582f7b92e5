/*
 * Stacks option groups in one column. For each group it draws an optional top divider, an optional
 * title, its items in list order and an optional bottom divider.
 */
package app.textfield

import app.viewmodel.ViewModelEvent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.optiongroup.OptionGroupProperties
import app.optiongroup.OptionGroupStyle
import androidx.compose.ui.unit.dp
import app.theme.AppTheme
import app.details.StyledText

@Composable
fun <Event : ViewModelEvent> renderOptionGroups(
    properties: OptionGroupProperties<Event>,
    style: OptionGroupStyle = AppTheme.styles.optionGroupStyle,

) {
    // The spacing falls between every child of the column, so dividers and titles from all groups
    // are spaced too, not only whole groups.
    Column(verticalArrangement = Arrangement.spacedBy(style.spacing.dp)) {
        properties.groups.forEach { options ->
            if (options.showTopDivider) {
                Divider()
            }
            // A present title gets its own top padding on top of the column spacing.
            if (options.title != null) {
                StyledText(
                    text = options.title,
                    style = style.titleStyle,
                    modifier = Modifier.padding(top = style.titleTopPadding.dp)
                )
            }
            options.items.forEach { ItemContent(it) }
            if (options.showBottomDivider) {
                Divider()
            }
        }
    }
}
