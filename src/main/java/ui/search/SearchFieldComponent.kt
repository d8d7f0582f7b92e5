/*
 * Renders a labelled search text field whose text, focus flag and one-time clear flag are kept
 * with rememberSaveable, so they survive recomposition and configuration changes. Typing and the
 * clear icon report the new text through properties.valueChanged. The keyboard's search action
 * sends the current text as properties.submitEvent. Focus changes are mirrored into focused, which
 * chooses the placeholder, shows the optional footer button and triggers the optional focusEvent.
 */
package ui.search

import app.viewmodel.ViewModelEvent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import app.buttonstyle.GradientButtonImpl
import app.details.StyledText
import app.icons.ResolvedIcon
import app.icons.resolveIcon
import app.reservation.ui.LocalEventHandler
import app.theme.AppTheme
import app.theme.resolveColor
import com.renmedex.R
import app.textfield.TextFieldProperties
import app.textfield.TextFieldStyle3
import androidx.compose.ui.res.colorResource
import app.buttonstyle.GradientButton
import app.localization.Strings

@Composable
fun <Event : ViewModelEvent> SearchFieldComponent(
    properties: TextFieldProperties<Event>,
    startFocused: Boolean,
    modifier: Modifier = Modifier,
    style: TextFieldStyle3 = AppTheme.styles.searchField,
) {
    val eventHandler = LocalEventHandler.current

    // Seeded from startFocused, then overwritten by every onFocusChanged callback from the
    // TextField.
    var focused by rememberSaveable { mutableStateOf(startFocused) }
    var firstFocusCleared by rememberSaveable { mutableStateOf(false) }

    // Takes properties.value only on the first composition; later changes to properties.value do
    // not reach the field because the remembered state has no key.
    var textValue by rememberSaveable { mutableStateOf(properties.value) }

    // This runs on first composition and again on every focus change, so focusEvent (if any) also
    // receives the initial state.
    LaunchedEffect(focused) {
        // A field without a focus event sends nothing (the handler takes only real events).
        properties.focusEvent?.let { eventHandler.handle(it, focused) }

        // With clearOnFirstFocus set, the first time focused is true empties the text, including
        // when startFocused is true on first composition. firstFocusCleared is saved alongside, so
        // later focus gains and restored states don't clear it again.
        if (focused) {
            if (!firstFocusCleared && properties.clearOnFirstFocus) {
                textValue = ""
                firstFocusCleared = true
            }
        }
    }

    Column(modifier = modifier) {
        // The label sits above the field row, which paints the style's background across the full
        // width.
        StyledText(properties.label, style.labelStyle)
        Row(
            modifier = Modifier
                .background(resolveColor(style.backgroundColor))
                .fillMaxWidth()
        ) {
            // Each keystroke updates the local text and sends valueChanged with it. When the field
            // is focused and focusPlaceholder is set, that placeholder shows; otherwise
            // placeholder does. An icon that resolves to anything other than a resource or vector
            // image draws no leading icon. The Ascii keyboard's Search key sends submitEvent with
            // the current text.
            TextField(
                value = textValue,
                onValueChange = { newValue ->
                    textValue = newValue
                    eventHandler.handle(
                        properties.valueChanged,
                        newValue
                    )
                },
                modifier = Modifier
                    .onFocusChanged { focus ->
                        focused = focus.isFocused
                    }
                    .fillMaxWidth(),
                placeholder = {
                    Text(
                        if (focused && properties.focusPlaceholder != null) properties.focusPlaceholder else properties.placeholder
                    )
                },
                leadingIcon = {
                    when (val icon = properties.icon?.resolveIcon()) {
                        is ResolvedIcon.ResourceImage ->
                            Icon(painterResource(icon.resId), "icon", tint = resolveColor(style.iconColor))

                        is ResolvedIcon.VectorImage ->
                            Icon(icon.imageVector, "icon", tint = resolveColor(style.iconColor))

                        else -> Unit
                    }
                },
                trailingIcon = if (textValue.isNotEmpty() == true) {
                    {
                        // Shown only while the text is non-empty; tapping it empties the field and
                        // reports an empty string through valueChanged, just as typing would.
                        Icon(
                            Icons.Filled.Clear,
                            contentDescription = stringResource(R.string.l_search_filter_clear),
                            modifier = Modifier.clickable {
                                textValue = ""
                                eventHandler.handle(
                                    properties.valueChanged,
                                    ""
                                )
                            }
                        )
                    }
                } else null,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Ascii,
                    imeAction = ImeAction.Search
                ),
                keyboardActions = KeyboardActions(onSearch = {
                    eventHandler.handle(
                        properties.submitEvent,
                        textValue
                    )
                })
            )
        }
        // The footer button appears only while the field is focused and focusFooterButton is
        // non-null, right-aligned below the field.
        if (focused) {
            properties.focusFooterButton?.let {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End
                ) {
                    GradientButtonImpl(it, style = style.focusFooterButtonStyle)
                }
            }
        }
    }
}
