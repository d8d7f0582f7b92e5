/*
 * Two stateless full-screen Compose prompts that only report taps through the callbacks their
 * caller passes in. SignInPrompt stacks a heading and two choice buttons in the centre of a Box
 * and pins a close icon to its top-end corner. RefreshPrompt centres a message and one close
 * button in a Column. Neither hides itself: the caller must react to onDismiss and stop showing
 * it.
 */
package prompts

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.details.StyledText
import app.style.styleOf
import com.renmedex.R
import ui.roundedrect.ColorToken
import ui.roundedrect.TextStyleToken

/**
 * Shown when booking needs an account: the sign-in / register choice of the account tab, with a
 * close button. Each choice also closes the prompt.
 */
@Composable
fun SignInPrompt(onSignIn: () -> Unit, onRegister: () -> Unit, onDismiss: () -> Unit) {
    // The Box fills the screen so the close icon and the column can each be aligned against the
    // whole screen, independently of each other.
    Box(Modifier.fillMaxSize()) {
        IconButton(onClick = onDismiss, modifier = Modifier.align(Alignment.TopEnd)) {
            Icon(Icons.Filled.Close, contentDescription = stringResource(R.string.l_general_close))
        }
        Column(
            modifier = Modifier.align(Alignment.Center).fillMaxWidth().padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            StyledText(
                stringResource(R.string.l_user_onboarding_header),
                styleOf(TextStyleToken.HEADING_S, ColorToken.PRIMARY_LABEL),
                textAlign = TextAlign.Center,
            )
            // onDismiss runs first and the chosen action second, both within the same click, so
            // the caller learns of the closing before the sign-in or register flow starts.
            TextButton(onClick = { onDismiss(); onSignIn() }) { Text(stringResource(R.string.l_user_onboarding_signIn)) }
            TextButton(onClick = { onDismiss(); onRegister() }) { Text(stringResource(R.string.l_user_onboarding_register)) }
        }
    }
}

/** Shown when the screen's data could not be loaded: a message with a button that closes it. */
@Composable
fun RefreshPrompt(onDismiss: () -> Unit) {
    // spacedBy with CenterVertically keeps the items 16dp apart and centres the group as a whole
    // in the full-height column.
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        StyledText(
            stringResource(R.string.l_errors_unknown),
            styleOf(TextStyleToken.BODY_M_DEFAULT, ColorToken.PRIMARY_LABEL),
            textAlign = TextAlign.Center,
        )
        // This is the only action here. Closing does not retry the load, so any reload is left to
        // whoever handles onDismiss.
        TextButton(onClick = onDismiss) { Text(stringResource(R.string.l_general_close)) }
    }
}
