/*
 * Renders a dialog view model's output as one scrollable column and reports its dismissal to the
 * caller. CommonViewModelComposable connects the two sides: it passes each output to the content
 * block and each action to onAction. All padding, spacing, text and button styles come from the
 * style argument, whose default is the theme's heading style.
 */
package app.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.buttonstyle.GradientButtonPanel
import app.details.EditableField
import app.details.HeaderSection
import app.details.StyledText
import app.reservation.ui.CommonViewModelComposable
import app.theme.AppTheme
import app.ui.propertymenu.PropertySelector
import org.koin.androidx.compose.koinViewModel

/**
 * Draws a [DialogViewModel]: title, body, optional message box and picker, the text area and the
 * button panel. Its DismissAction ends it through [onDismiss] with the action's success flag.
 */
@Composable
fun DialogScreen(
    onDismiss: (success: Boolean) -> Unit,
    viewModel: DialogViewModel = koinViewModel<DialogViewModel>(),
    style: DialogViewModel.DialogStyle = AppTheme.styles2.headingStyle,
) {
    CommonViewModelComposable(
        debugName = "DialogView",
        viewModel = viewModel,
        onAction = { action: DialogViewModel.DialogAction ->
            when (action) {
                is DialogViewModel.DialogAction.DismissAction -> onDismiss(action.success)
            }
        },
    ) { output ->
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(
                    start = style.padding.start.dp,
                    top = style.padding.top.dp,
                    end = style.padding.end.dp,
                    bottom = style.padding.bottom.dp,
                ),
            verticalArrangement = Arrangement.spacedBy(style.verticalSpacing.dp),
        ) {
            StyledText(output.title, style.titleStyle)
            // Body, message box and picker are drawn only when present; spacedBy puts gaps only
            // between children that exist, so absent parts leave no empty space.
            output.body?.let { StyledText(it, style.bodyStyle) }
            output.messageBox?.let { HeaderSection(it) }
            output.picker?.let { PropertySelector(it) }
            EditableField(output.textArea)
            // The buttons take their looks from the dialog style's buttons entry.
            GradientButtonPanel(output.buttons, style = style.buttons)
        }
    }
}
