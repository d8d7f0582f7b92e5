/*
 * Renders a multi-line text field whose text belongs to the caller's model. Each edit is sent as
 * an event through the handler taken from the composition local, and the field then shows whatever
 * value the properties carry. Colors, font size, placeholder look and corner shape come from the
 * given TextFieldStyle, which defaults to the theme's text area style.
 */
package app.details

import app.viewmodel.ViewModelEvent
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.style2.toShape
import app.theme.AppTheme
import app.theme.resolveColor
import app.reservation.ui.LocalEventHandler
import app.ui.form.TextFieldProperties
import app.ui.form.TextFieldStyle

/**
 * The opt-in covers the experimental software keyboard controller API used below.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun <Event : ViewModelEvent> EditableField(properties: TextFieldProperties<Event>, modifier: Modifier = Modifier,
                                      style: TextFieldStyle = AppTheme.styles.textAreaStyle) {
    val focusRequester = FocusRequester()
    val focusManager: FocusManager = LocalFocusManager.current
    // This can be null when no software keyboard controller is available, so onDone calls hide
    // through a safe call.
    val keyboardController = LocalSoftwareKeyboardController.current

    // The event handler comes from an enclosing CompositionLocal provider. Every value change goes
    // through it, and no local text state is kept here.
    val eventHandler = LocalEventHandler.current


    // The field shows the model's value (which may cap the text); the handler gets valueChanged
    // with the new text. Done hides the keyboard and clears focus. The field keeps a fixed 120dp
    // height with at most 4 lines.
    TextField(value = properties.value,
              onValueChange = {
                  eventHandler.handle(properties.valueChanged, it)
              },
              modifier = modifier
                      .fillMaxWidth()
                      .height(120.dp)
                      .focusRequester(focusRequester),
              textStyle = TextStyle(color = resolveColor(style.valueStyle.color),
                                    fontSize = style.valueStyle.font.size.sp),

              placeholder = { StyledText(text = properties.placeholder, style = style.placeholderStyle) },



              keyboardActions = KeyboardActions(onDone = {
                  keyboardController?.hide()
                  focusManager.clearFocus()
              }), maxLines = 4, shape = style.border.radius.toShape())
}
