/*
 * Shows the delete-account screen by passing a Koin-provided DeleteAccountState to
 * CommonViewModelComposable, which renders AccountContent from each Output and sends emitted
 * Effects to onAction. Effects cause the side actions: opening a WhatsApp chat link, navigating to
 * the "deleteUser" route, or invoking the caller's dismiss. AccountContent holds no state of its
 * own and lays out every text and button taken from Output, with padding and spacing from the
 * theme's productPriceStyle.
 */
package account

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import account.deletion.DeleteAccountState
import app.buttonstyle.GradientButton
import app.buttonstyle.GradientButtonPanel
import app.details.StyledText
import app.reservation.ui.CommonViewModelComposable
import app.theme.AppTheme
import app.theme.resolveColor
import app.textfield.Content
import org.koin.androidx.compose.koinViewModel
import ui.roundedrect.ButtonToken
import ui.roundedrect.ColorToken

@Composable
fun DeleteAccountScreen(
   navController: NavController,
   dismiss: ()->Unit,
   deleteAccountState: DeleteAccountState = koinViewModel()
) {

    // Captured during composition, where CompositionLocals can be read; the effect handler runs
    // later and uses this reference to start activities.
    val context = LocalContext.current

    CommonViewModelComposable(
        debugName = "AccountScreen",
        viewModel = deleteAccountState,
        content = { output ->
            AccountContent(
                output = output
            )
        },
        onAction = { effect ->
            when(effect) {
                is DeleteAccountState.Effect.ContactSupport-> {
                    // The number is appended without encoding, e.g. a value of 123 gives the URL
                    // ending in send?phone=123.
                    val whatsAppPhoneNumber = effect.whatsAppPhoneNumber
                    val url = "https://api.whatsapp.com/send?phone=" + whatsAppPhoneNumber
                    try {
                        val pm = context.packageManager
                        // Throws NameNotFoundException when this package is not installed; either
                        // way a VIEW intent for the same URL is started, and the system chooses
                        // what opens it.
                        pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES)
                        val i = Intent(Intent.ACTION_VIEW)
                        i.data = Uri.parse(url)
                        context.startActivity(i)
                    } catch (e: PackageManager.NameNotFoundException) {
                        context.startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(url)
                            )
                        )
                    }
                }

                DeleteAccountState.Effect.Dismiss -> {
                    // Dismiss moves on to the "deleteUser" destination instead of closing; Close
                    // is the effect that leaves through the callback.
                    navController.navigate("deleteUser")
                }
                DeleteAccountState.Effect.Close -> dismiss()
            }
        }
    )
}

@Composable
fun AccountContent(output: DeleteAccountState.Output, modifier: Modifier = Modifier) {
    val style = AppTheme.components.productPriceStyle
    val padding = style.padding
    // The outer column scrolls as one piece, so a long bullet list pushes the button panel down
    // rather than pinning it.
    Column(
        modifier.fillMaxSize()
            .verticalScroll(rememberScrollState())
            .background(resolveColor(ColorToken.BACKGROUND_GROUPED.toThemeColor()))
            .padding(PaddingValues(padding.start.dp, padding.top.dp, padding.end.dp, padding.bottom.dp)),
        verticalArrangement = Arrangement.Top
    ) {

        // Bottom padding equal to the item spacing keeps the gap before the button panel the same
        // as the gaps between items.
        Column(
            modifier = Modifier.padding(bottom = style.verticalSpacing.dp),
            verticalArrangement = Arrangement.spacedBy(
                space = style.verticalSpacing.dp
            )
        ) {
            StyledText(
                text = output.title,
                style = style.titleStyle
            )
            StyledText(
                text = output.body,
                style = style.bodyStyle
            )
            Content(
                properties = output.bulletList
            )
            StyledText(
                text = output.footer,
                style = style.footerStyle
            )
            GradientButton(
                properties = output.contactUsButton,
                token = ButtonToken.LINK,
            )
        }
        // Sits outside the inner column, so it gets no spacedBy gap, only that column's bottom
        // padding.
        GradientButtonPanel(
            properties = output.buttons,
            style = style.buttons
        )

    }
}
