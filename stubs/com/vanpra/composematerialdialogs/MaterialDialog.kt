// Stand-in for the part of io.github.vanpra.compose-material-dialogs:core (0.6+ API) that the app
// calls: MaterialDialog(dialogState, buttons, content), MaterialDialogState (show/hide),
// rememberMaterialDialogState, negativeButton, title, message and listItems. Only 0.5.1 of that
// library is served, whose API differs; this small version is built on Compose's Dialog.
package com.vanpra.composematerialdialogs

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/** Whether the dialog is shown. */
class MaterialDialogState(initialValue: Boolean = false) {
    var showing by mutableStateOf(initialValue)

    fun show() {
        showing = true
    }

    /** Clears the focus (so a keyboard closes) and hides the dialog. */
    fun hide(focusManager: FocusManager? = null) {
        focusManager?.clearFocus()
        showing = false
    }
}

@Composable
fun rememberMaterialDialogState(initialValue: Boolean = false): MaterialDialogState =
    remember { MaterialDialogState(initialValue) }

/** Receiver of the dialog's content: title, message, list items. */
class MaterialDialogScope(val dialogState: MaterialDialogState)

/** Receiver of the dialog's button row. */
class MaterialDialogButtons(val dialogState: MaterialDialogState) {
    @Composable
    fun negativeButton(text: String, textStyle: TextStyle = MaterialTheme.typography.button, onClick: () -> Unit = {}) {
        // The library's negativeButton hides the dialog before calling onClick when the dialog's
        // autoDismiss is on, which is its default. This one only calls onClick, so the dialog
        // stays shown until the caller hides it.
        TextButton(onClick = onClick) {
            Text(text, style = textStyle)
        }
    }
}

@Composable
fun MaterialDialog(
    dialogState: MaterialDialogState = rememberMaterialDialogState(),
    properties: DialogProperties = DialogProperties(),
    buttons: @Composable MaterialDialogButtons.() -> Unit = {},
    content: @Composable MaterialDialogScope.() -> Unit,
) {
    if (!dialogState.showing) return
    Dialog(onDismissRequest = { dialogState.hide() }, properties = properties) {
        Surface(shape = RoundedCornerShape(4.dp), elevation = 24.dp) {
            Column {
                MaterialDialogScope(dialogState).content()
                Row(
                    Modifier.fillMaxWidth().padding(8.dp),
                    horizontalArrangement = Arrangement.End,
                ) {
                    MaterialDialogButtons(dialogState).buttons()
                }
            }
        }
    }
}

@Composable
fun MaterialDialogScope.title(text: String) {
    Text(
        text,
        style = MaterialTheme.typography.h6,
        modifier = Modifier.fillMaxWidth().padding(start = 24.dp, end = 24.dp, top = 24.dp, bottom = 8.dp),
    )
}

@Composable
fun MaterialDialogScope.message(text: String) {
    Text(
        text,
        style = MaterialTheme.typography.body1,
        modifier = Modifier.fillMaxWidth().padding(start = 24.dp, end = 24.dp, bottom = 16.dp),
    )
}

@Composable
fun <T> MaterialDialogScope.listItems(
    list: List<T>,
    onClick: (index: Int, item: T) -> Unit = { _, _ -> },
    item: @Composable (index: Int, item: T) -> Unit,
) {
    Column(Modifier.fillMaxWidth()) {
        list.forEachIndexed { index, element ->
            Box(Modifier.fillMaxWidth().clickable { onClick(index, element) }) {
                item(index, element)
            }
        }
    }
}
