/*
 * Renders a login form from an AuthViewModel.AuthState and connects it to a view model resolved
 * through Koin. LoginScreen looks up the view model by qualifier and two flags, then hands it to
 * CommonViewModelComposable along with LoginScreenContent as the content and an effect handler
 * that calls onDismiss on LoggedIn. LoginScreenContent stacks two full-size boxes. The first is a
 * header image layer, and the second is a scrollable form sheet drawn above it by zIndex.
 */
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
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import app.auth.AuthViewModel
import app.buttonstyle.GradientButtonImpl
import app.buttonstyle.GradientButtonPanel
import app.details.HeaderSection
import app.details.StyledText
import app.di2.AuthQualifier
import app.form.FormFieldView
import app.form.ToggleView
import app.image.ImageIcon
import app.reservation.ui.CommonViewModelComposable
import app.style.styleOf
import app.textfield.RichText
import app.theme.AppTheme
import app.theme.resolveColor
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import ui.roundedrect.ColorToken
import ui.roundedrect.TextStyleToken
import androidx.compose.ui.res.colorResource
import app.util.automationId

/**
 * Stateless rendering of one AuthState, where each optional section appears only when its property
 * is non-null.
 */
@Composable
public fun LoginScreenContent(output: AuthViewModel.AuthState) {
  // Remembered so the sheet's scroll offset survives recomposition. It drives the verticalScroll
  // on the sheet column.
  val scrollState = rememberScrollState()
  // Every padding and spacing below comes from this style as a plain number converted with .dp.
  val style = AppTheme.styles2.linkButtonStyle
  Surface {
    // Header layer, drawn below the form sheet
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(resolveColor(ColorToken.BACKGROUND.toThemeColor()))
            .zIndex(1f),
        contentAlignment = Alignment.TopCenter
    ) {
      // The header is only visible above the sheet. With a sheet at 75% of the height, that leaves
      // the top quarter for the image and its padding.
      ImageIcon(
          output.image,
          Modifier.padding(
              PaddingValues(
                  start = style.headerImagePadding.start.dp,
                  top = style.headerImagePadding.top.dp,
                  end = style.headerImagePadding.end.dp,
                  bottom = style.headerImagePadding.bottom.dp
              )
          )
      )
    }
    // Form sheet anchored to the bottom, covering three quarters of the height
    Box(
        modifier = Modifier
            .fillMaxSize()
            .zIndex(2f)
            .navigationBarsPadding(),
        contentAlignment = Alignment.BottomCenter
    ) {
      // The modifier order matters. Background is applied before padding, so the padded margin is
      // coloured too. Padding is applied before verticalScroll, so the margin stays fixed while
      // the content scrolls. For example, on an 800dp area the sheet is 600dp tall.
      Column(
          modifier = Modifier
              .fillMaxWidth()
              .fillMaxHeight(0.75f)
              .background(resolveColor(ColorToken.BACKGROUND.toThemeColor()))
              .padding(
                  PaddingValues(
                      start = style.contentPadding.start.dp,
                      top = style.contentPadding.top.dp,
                      end = style.contentPadding.end.dp,
                      bottom = style.contentPadding.bottom.dp
                  )
              )
              .verticalScroll(scrollState),
          verticalArrangement = Arrangement.spacedBy(style.verticalSpacing.dp)
      ) {
        // The divider belongs to the title.
        StyledText(output.title.text, styleOf(TextStyleToken.HEADING_S, ColorToken.PRIMARY_LABEL))
        Divider()
        // Copying each nullable property into a local val lets Kotlin smart-cast it to non-null
        // for the call inside the if.
        val description = output.description
        if (description != null) {
          RichText(description)
        }
        val banner = output.successMessage
        if (banner != null) {
          HeaderSection(banner)
        }
        // The fields get their own spacing, fieldsVerticalSpacing. To the outer column this nested
        // group is a single item spaced by verticalSpacing.
        Column(verticalArrangement = Arrangement.spacedBy(style.fieldsVerticalSpacing.dp)) {
          for (field in output.fields) {
            // Keying by field.id ties each field's composition state to its id, so reordering or
            // removing fields keeps remembered state with the right field.
            key(field.id) {
              FormFieldView(field, Modifier.testTag(field.id))
            }
          }
        }
        val footer = output.footer
        if (footer != null) {
          ToggleView(footer)
        }
        Column(verticalArrangement = Arrangement.spacedBy(style.termsAndConditionsBottomSpacing.dp)) {
          // The error sits in the action group so it shows right above the buttons, spaced by
          // termsAndConditionsBottomSpacing.
          val error = output.errorMessage
          if (error != null) {
            HeaderSection(error)
          }
          GradientButtonPanel(output.buttons, style = style.buttonListStyle)
          val link = output.secondaryButton
          if (link != null) {
            // Only the link is centred; the buttons keep the layout GradientButtonPanel gives them.
            GradientButtonImpl(link, Modifier.align(Alignment.CenterHorizontally), style.registerButtonStyle)
          }
        }
      }
    }
  }
}

/**
 * The default vm is resolved by Koin under named(qualifier). The parameters lambda is remembered
 * on both flags, so the same definition is reused until primaryFlag or secondaryFlag changes.
 */
@Composable
public fun LoginScreen(
    qualifier: AuthQualifier,
    primaryFlag: Boolean,
    secondaryFlag: Boolean,
    onDismiss: () -> Unit = {},
    vm: AuthViewModel = koinViewModel(
        qualifier = named(qualifier),
        parameters = remember(primaryFlag, secondaryFlag) {
          { parametersOf(primaryFlag, secondaryFlag) }
        }
    )
) {
  // Remembered per onDismiss so the same handler is passed on each recomposition. Only LoggedIn is
  // forwarded, as the dismissal; every other action is ignored here.
  val onAction = remember(onDismiss) {
    { action: AuthViewModel.AuthEffect ->
      when (action) {
        is AuthViewModel.AuthEffect.LoggedIn -> onDismiss()
        else -> Unit
      }
    }
  }
  // Rendering is delegated to LoginScreenContent through the content lambda, while effects from vm
  // reach the handler passed as onAction.
  CommonViewModelComposable(
      "LoginScreen",
      vm,
      onAction = onAction,
      content = { output: AuthViewModel.AuthState -> LoginScreenContent(output) }
  )
}
