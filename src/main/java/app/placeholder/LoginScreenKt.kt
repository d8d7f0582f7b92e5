package app.placeholder

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.zIndex
import app.auth.AuthViewModel
import app.buttonstyle.ActionButtons
import app.buttonstyle.LinkButton
import app.content.BannerView
import app.di.loginParameters
import app.di.toKoinQualifier
import app.di2.Qualifier
import app.error.ErrorMessage
import app.form.FormFieldView
import app.header.HeaderImage
import app.reservation.ui.CommonViewModelComposable
import ui.roundedrect.ColorToken
import app.roundedrect.colorResOf
import app.text.DescriptionBlock
import app.text.TextSection
import app.theme.appStyles
import app.util.automationId
import org.koin.androidx.compose.koinViewModel

@Composable
public fun LoginScreenContent(output: AuthViewModel.AuthState) {
  // Remembered so the scroll position survives recomposition when a new state arrives.
  val scrollState = rememberScrollState()
  val style = appStyles.authStyle.value
  Surface {
    // Header layer, drawn below the form sheet
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(colorResOf(ColorToken.BACKGROUND)))
            .zIndex(1f),
        contentAlignment = Alignment.TopCenter
    ) {
      HeaderImage(output.headerImage)
    }
    // Form sheet anchored to the bottom, covering three quarters of the height
    Box(
        modifier = Modifier
            .fillMaxSize()
            .zIndex(2f)
            .navigationBarsPadding(),
        contentAlignment = Alignment.BottomCenter
    ) {
      // Padding comes before verticalScroll, so the inset stays fixed while the content scrolls
      // inside it.
      Column(
          modifier = Modifier
              .fillMaxWidth()
              .fillMaxHeight(0.75f)
              .background(colorResource(colorResOf(ColorToken.BACKGROUND)))
              .padding(
                  PaddingValues(
                      start = style.padding.start,
                      top = style.padding.top,
                      end = style.padding.end,
                      bottom = style.padding.bottom
                  )
              )
              .verticalScroll(scrollState),
          verticalArrangement = Arrangement.spacedBy(style.contentSpacing)
      ) {
        val title = output.title
        // The divider belongs to the title and appears only when a title exists.
        if (title != null) {
          TextSection(title)
          Divider()
        }
        DescriptionBlock(output.description)
        val banner = output.banner
        if (banner != null) {
          BannerView(banner)
        }
        Column(verticalArrangement = Arrangement.spacedBy(style.fieldSpacing)) {
          for (field in output.fields) {
            // Keying by field id ties each field's composition state to that field, so inserting,
            // removing or reordering fields does not move entered state to a neighbouring field.
            key(field.id) {
              FormFieldView(field, Modifier.automationId(field.id))
            }
          }
        }
        val footer = output.footer
        if (footer != null) {
          TextSection(footer)
        }
        Column(verticalArrangement = Arrangement.spacedBy(style.actionSpacing)) {
          // The error sits in the action group so it shows right above the buttons, spaced by
          // actionSpacing.
          val error = output.error
          if (error != null) {
            ErrorMessage(error)
          }
          ActionButtons(output.buttons, style = style.buttonStyle)
          val link = output.link
          if (link != null) {
            // Only the link is centred; the buttons keep the layout ActionButtons gives them.
            LinkButton(link, Modifier.align(Alignment.CenterHorizontally), style.linkStyle)
          }
        }
      }
    }
  }
}

/**
 * The parameters lambda is rebuilt only when primaryFlag or secondaryFlag changes.
 */
@Composable
public fun LoginScreen(
    qualifier: Qualifier,
    primaryFlag: Boolean,
    secondaryFlag: Boolean,
    onDismiss: () -> Unit = {},
    vm: AuthViewModel = koinViewModel(
        qualifier = qualifier.toKoinQualifier(),
        parameters = remember(primaryFlag, secondaryFlag) {
          { loginParameters(primaryFlag, secondaryFlag) }
        }
    )
) {
  // Remembered per onDismiss so the same handler is passed on each recomposition. Only Dismiss is
  // forwarded; every other event is ignored here.
  val onAction = remember(onDismiss) {
    { action: AuthViewModel.AuthEvent ->
      when (action) {
        is AuthViewModel.AuthEvent.Dismiss -> onDismiss()
        else -> Unit
      }
    }
  }
  CommonViewModelComposable(
      "LoginScreen",
      vm,
      onAction = onAction,
      content = { output: AuthViewModel.AuthState -> LoginScreenContent(output) }
  )
}
