/*
 * Renders two view-model-driven form inputs: a text field and a checkbox with text. Both send
 * events through LocalEventHandler instead of callbacks, so they must sit under a composition that
 * provides a handler. The text field keeps only its focus flag; text, enabled state, border and
 * footer all come from the properties, so a new value shows only once the view model publishes it.
 * The toggle keeps its checked flag locally and reports each tap as an event.
 */
package app.form

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.buttonstyle.GradientButtonImpl
import app.details.StyledText
import app.password.LabeledText
import app.reservation.ui.LocalEventHandler
import app.textfield.RichText
import app.textfield.TextFieldProperties2
import app.textfield.TextFieldStyle
import app.textfield.ToggleProperties
import app.textfield.ToggleStyle
import app.theme.AppTheme
import app.theme.resolveColor
import app.viewmodel.ViewModelEvent

/**
 * One form field: label, the text input, the error footer and the button under the field. The
 * text is the view model's: each edit sends valueChanged with the new text, and the field shows
 * properties.value. Content types: A e-mail, B password, C phone, D number, E one-time code,
 * TextContentKind plain text (words capitalised).
 */
@Composable
fun <Event : ViewModelEvent> FormFieldView(
    properties: TextFieldProperties2<Event>,
    modifier: Modifier = Modifier,
    style: TextFieldStyle = AppTheme.styles.textFieldStyle,
) {
    val eventHandler = LocalEventHandler.current
    // Focus lives only in this composition and is passed to the label; it starts false again
    // whenever the field re-enters composition.
    var focused by remember { mutableStateOf(false) }
    val type = properties.type
    // For example a one-time code (ContentTypeE) gets the number pad like ContentTypeD, and any
    // type not listed, including TextContentKind, gets the text keyboard.
    val keyboardType = when (type) {
        TextFieldProperties2.TextContentType.ContentTypeA -> KeyboardType.Email
        TextFieldProperties2.TextContentType.ContentTypeB -> KeyboardType.Password
        TextFieldProperties2.TextContentType.ContentTypeC -> KeyboardType.Phone
        TextFieldProperties2.TextContentType.ContentTypeD,
        TextFieldProperties2.TextContentType.ContentTypeE -> KeyboardType.Number
        else -> KeyboardType.Text
    }
    Column(modifier, verticalArrangement = Arrangement.spacedBy(style.verticalSpacing.dp)) {
        properties.label?.let { LabeledText(it, focused) }
        // The shown text is properties.value, so typing changes nothing on screen until the view
        // model sends the new value back; with no valueChanged event the edit is dropped. The
        // unfocused border colour follows borderState, and isError switches to the error colour.
        OutlinedTextField(
            value = properties.value,
            onValueChange = { text -> properties.valueChanged?.let { eventHandler.handle(it, text) } },
            modifier = Modifier
                .fillMaxWidth()
                .onFocusChanged { focused = it.isFocused },
            enabled = properties.isEnabled,
            textStyle = TextStyle(color = resolveColor(style.valueStyle.color), fontSize = style.valueStyle.font.size.sp),
            placeholder = { StyledText(properties.placeholder, style.placeholderStyle) },
            isError = properties.borderState is TextFieldProperties2.BorderState.BorderStateError,
            visualTransformation = if (type == TextFieldProperties2.TextContentType.ContentTypeB) {
                // Only the password type is masked.
                PasswordVisualTransformation()
            } else {
                VisualTransformation.None
            },
            keyboardOptions = KeyboardOptions(
                capitalization = if (type is TextFieldProperties2.TextContentType.TextContentKind) {
                    // TextContentKind is matched by type, not equality, so any instance of it gets
                    // capitalised words.
                    KeyboardCapitalization.Words
                } else {
                    KeyboardCapitalization.None
                },
                autoCorrect = false,
                keyboardType = keyboardType,
            ),
            singleLine = true,
            colors = TextFieldDefaults.outlinedTextFieldColors(
                focusedBorderColor = resolveColor(style.stateColor.focus),
                unfocusedBorderColor = resolveColor(properties.borderState.resolveColor(style.stateColor)),
                errorBorderColor = resolveColor(style.stateColor.error),
            ),
        )
        // Copied to a local so the is-check below smart casts it whatever kind of property footer
        // is.
        val footer = properties.footer
        // Only an error footer is drawn; other footers show nothing here.
        if (footer is TextFieldProperties2.Footer.FooterError) {
            StyledText(footer.error, style.errorStyle)
        }
        properties.footerButton?.let { GradientButtonImpl(it, style = style.buttonStyle) }
    }
}

/**
 * A checkbox with its text: tapping the box sends toggleEvent, tapping the text sends clickEvent
 * (e.g. opens the terms). The view model keeps the accepted flag, so the box only mirrors the
 * taps it has sent.
 */
@Composable
fun <Event : ViewModelEvent> ToggleView(
    properties: ToggleProperties<Event>,
    modifier: Modifier = Modifier,
    style: ToggleStyle = AppTheme.styles.toggleStyle,
) {
    val eventHandler = LocalEventHandler.current
    // rememberSaveable keeps the flag across configuration changes, but it starts unchecked on
    // first composition whatever the view model holds.
    var checked by rememberSaveable { mutableStateOf(false) }
    Row(modifier, verticalAlignment = Alignment.CenterVertically) {
        // The local flag flips first and then toggleEvent is sent with no payload; without a
        // toggleEvent the box still flips.
        Checkbox(
            checked = checked,
            onCheckedChange = {
                checked = it
                properties.toggleEvent?.let { eventHandler.handle(it, null) }
            },
            colors = CheckboxDefaults.colors(
                checkedColor = resolveColor(style.selectedBackgroundColor),
                uncheckedColor = resolveColor(style.unselectedBackgroundColor),
            ),
        )
        // The whole text is the tap target; with no clickEvent the tap sends nothing.
        RichText(
            properties.text,
            Modifier.clickable { properties.clickEvent?.let { eventHandler.handle(it, null) } },
        )
    }
}
