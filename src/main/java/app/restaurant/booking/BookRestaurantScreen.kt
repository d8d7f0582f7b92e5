/*
 * Renders the restaurant booking screen in Compose. RestaurantBookingContent gets a BookingFlow
 * view model from Koin, built from the restaurant id, preselected day, mealtime and optional date.
 * It routes the model's signals to back navigation, a full-screen dialog, the gallery picker or
 * the camera. BookingContent lays out the model's output as an optional fixed title block, a
 * scrolling list of sections and a footer with buttons. Each section goes through ResultSection,
 * which picks a layout by content kind. The selected image uri and the picker flag live in
 * RestaurantBookingContent and pass down unchanged to the profile image section.
 */
package app.restaurant.booking

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.navigation.NavController
import app.ui.list.PropertiesList
import app.booking.BookingFlow
import app.buttonstyle.SizedGradientButtonPanel
import app.buttonstyle.GradientButton
import app.buttonstyle.GradientButtonImpl
import app.buttonstyle.GradientButtonWithFooter
import com.renmedex.common.utils.ComposeFileProvider
import com.renmedex.composeui.account.profile.ProfileImageContent
import app.ui.datepicker.DatePicker
import ui.roundedrect.ColorToken
import ui.roundedrect.ButtonPanelSize
import ui.roundedrect.ButtonToken
import app.theme.AppTheme
import app.theme.resolveColor
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import placeholder.EmptyView
import app.domain.Restaurant.Mealtime
import app.textfield.RichText
import app.reservation.ui.CommonViewModelComposableWithActions
import app.ui.datepicker.StateContent
import app.stepper.Stepper
import kotlinx.datetime.LocalDate
import app.details.StyledText
import app.details.EditableField
import java.time.DayOfWeek
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import ui.roundedrect.SpinnerSize
import app.reservation.ui.CommonViewModelComposable
import androidx.compose.material.icons.filled.Close
import com.renmedex.composeui.account.profile.ProfileImage
import androidx.compose.foundation.layout.height
import app.payment.PaymentMethodScreen
import app.reservation.ui.LocalEventHandler

/**
 * The Koin parameters are passed in the order restaurantId, day, mealtime, date. As with any view
 * model from koinViewModel, a model already held for the current owner is reused, so new arguments
 * on recomposition do not rebuild it.
 */
@Composable
fun RestaurantBookingContent(
    restaurantId: Int,
    preSelectedDayOfWeek: DayOfWeek,
    preSelectedMealtime: Mealtime,
    date: LocalDate?,
    navController: NavController,
    viewModel: BookingFlow = koinViewModel(
        parameters = { parametersOf(restaurantId, preSelectedDayOfWeek, preSelectedMealtime, date) }
    ),
) {
    // Holds the last Refresh signal; while it is non-null a full-screen dialog shows the rules,
    // and both dismissing and the rules' close clear it back to null.
    val onActionSignal = remember { mutableStateOf<BookingFlow.Signal.Refresh?>(null) }
    // The dialog exists in the composition only while a signal is held. usePlatformDefaultWidth =
    // false lets the Surface fill the whole screen instead of the platform's narrower dialog
    // width.
    onActionSignal.value?.let {
        Dialog(
            onDismissRequest = ClearSelection(onActionSignal),
            properties = DialogProperties(usePlatformDefaultWidth = false),
        ) {
            Surface(modifier = Modifier.fillMaxSize()) {
                // SelectionPanel(onActionSignal) returns composable content, and the trailing
                // parentheses invoke it at once inside the Surface.
                SelectionPanel(onActionSignal)()
            }
        }
    }
    // Both values are kept with remember, so they survive recomposition but not recreation of the
    // activity.
    var selectedImageUri by remember { mutableStateOf<Uri?>(null) }
    var imagePickerOpen by remember { mutableStateOf(false) }
    // GetContent hands back null when the user cancels. In that case the flag becomes false and
    // the uri is cleared, while a picked image sets the flag to true and stores its uri.
    val imagePickerLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) {
        imagePickerOpen = it != null
        selectedImageUri = it
    }
    val context = LocalContext.current
    // TakePicture reports only a Boolean. The photo's uri is stored before launch in the Dismiss
    // branch, so this callback updates just the flag.
    val cameraLauncher = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) {
        imagePickerOpen = it
    }
    // This is a local function, so it captures the launchers, context and state above; it is
    // handed to the common wrapper as ::onAction.
    fun onAction(action: BookingFlow.Signal) {
        when (action) {
            BookingFlow.Signal.Close -> {
                navController.popBackStack()
            }
            BookingFlow.Signal.Refresh -> {
                // The branch matches by equality with Refresh, so the cast only narrows the type
                // to fit the nullable state that drives the dialog.
                onActionSignal.value = action as BookingFlow.Signal.Refresh
            }
            BookingFlow.Signal.Open -> {
                imagePickerLauncher.launch("image/*")
            }
            BookingFlow.Signal.Dismiss -> {
                // The flag is lowered first. It turns true again only if the camera callback
                // reports success for the uri created here.
                imagePickerOpen = false
                // Photo taken by the camera is written to this provider uri
                val uri = ComposeFileProvider.getImageUri(context)
                // The uri is stored before launching so the profile image section can show the
                // file once the camera has written to it.
                selectedImageUri = uri
                cameraLauncher.launch(uri)
            }
        }
    }
    // The wrapper supplies the scaffold padding and the current output to the content lambda, and
    // sends the model's signals to onAction.
    CommonViewModelComposableWithActions(
        debugName = "BookRestaurantView",
        viewModel = viewModel,
        onAction = ::onAction,
        content = { paddingValues, output ->
            BookingContent(
                output = output,
                navController = navController,
                selectedImageUri = selectedImageUri,
                isImagePickerOpen = imagePickerOpen,
                modifier = Modifier.padding(paddingValues)
            )
        },
    )
}

/** Splits [list] into rows of three items, padding the last row with nulls. */
fun <T> toRowsOfThree(list: List<T>): ArrayList<List<T?>> {
    // For example, seven items give start indices 0, 3 and 6 and rows [a,b,c], [d,e,f],
    // [g,null,null]. An empty list gives no rows at all.
    val rows = ArrayList<List<T?>>()
    for (start in list.indices step 3) {
        // toMutableList copies the subList view, so adding nulls to the row never alters the
        // caller's list.
        val row = list.subList(start, minOf(start + 3, list.size)).toMutableList<T?>()
        while (row.size < 3) {
            row.add(null)
        }
        rows.add(row)
    }
    return rows
}

/**
 * The outer column splits the screen in two. The upper part, weighted to 1f, takes all spare
 * height, and the footer keeps its natural height at the bottom.
 */
@Composable
fun BookingContent(
    output: BookingFlow.Output,
    navController: NavController,
    selectedImageUri: Uri?,
    isImagePickerOpen: Boolean,
    modifier: Modifier = Modifier,
    style: BookingFlow.Style = AppTheme.components.bookingStyle,
) {
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.SpaceBetween,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().weight(1f),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The title block sits outside the scrolling column, so it stays in place while the
            // sections scroll beneath it.
            output.top?.let { top ->
                Column(
                    modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                ) {
                    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        RichText(top.title)
                        top.subtitle?.let { RichText(it) }
                    }
                    Divider()
                }
            }
            // verticalScroll comes before padding, so the 16 dp vertical padding scrolls along
            // with the sections instead of staying fixed at the edges.
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()).padding(vertical = 16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The sections are drawn in list order, each one through ResultSection with the
                // same navigation and image state.
                StateContent(output.sections) { sections ->
                    sections.forEach { section ->
                        ResultSection(
                            section = section,
                            navController = navController,
                            selectedImageUri = selectedImageUri,
                            isImagePickerOpen = isImagePickerOpen,
                        )
                    }
                }
            }
        }
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Divider()
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(resolveColor(ColorToken.BACKGROUND.toThemeColor()))
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                output.footer?.let {
                    // A warning footer uses footerWarningStyle and any other footer uses
                    // footerStyle.
                    StyledText(it.text, if (it.isWarning) style.footerWarningStyle else style.footerStyle)
                }
                // The buttons are always shown, even when there is no footer text.
                SizedGradientButtonPanel(
                    output.buttons,
                    size = ButtonPanelSize.HORIZONTAL_PLAIN
                )
            }
        }
    }
}

/**
 * Header, content and the closing divider are emitted straight into the caller's scrolling column
 * with no wrapper, so each of them gets that column's 16 dp spacing.
 */
@Composable
fun ResultSection(
    section: BookingFlow.Output.Section,
    navController: NavController,
    selectedImageUri: Uri?,
    isImagePickerOpen: Boolean,
    style: BookingFlow.Style = AppTheme.components.bookingStyle,
) {
    section.header?.let {
        StyledText(
            text = it,
            style = style.headerStyle,
            modifier = Modifier.animateContentSize().padding(horizontal = 16.dp),
        )
    }
    // A null content still leaves the header, if any, and the trailing divider on screen.
    when (val content = section.content) {
        BookingFlow.Output.Content.Empty -> EmptyView(navController)
        is BookingFlow.Output.Content.AddPaymentMethod -> {
            // The event handler is read here in composable scope, because the callback below runs
            // outside composition and cannot read a composition local itself. The callback passes
            // content.added with a null second argument.
            val eventHandler = LocalEventHandler.current
            // A fixed height: the card form scrolls by itself inside this scrolling column.
            PaymentMethodScreen({ eventHandler.handle(content.added, null) }, Modifier.height(420.dp))
        }
        is BookingFlow.Output.Content.UploadProfileImage -> ProfileImageContent(
            content.output,
            selectedImageUri,
            isImagePickerOpen,
            {},
            Modifier.padding(horizontal = 16.dp),
        )
        is BookingFlow.Output.Content.SelectGuests -> Stepper(content.stepper, Modifier.padding(horizontal = 16.dp))
        is BookingFlow.Output.Content.StepList -> PropertiesList(
            properties = content.properties,
            modifier = Modifier.padding(horizontal = 16.dp),
        )
        is BookingFlow.Output.Content.SelectTime -> {
            // The mealtime buttons share one row, and each button resolves its own style from the
            // screen style.
            Row(
                modifier = Modifier.padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                content.mealtimeButtons.forEach { GradientButtonWithFooter(it.button, style = it.resolveStyle(style)) }
            }
            when (val selection = content.selection) {
                is BookingFlow.Output.Content.SelectTime.Selection.Available -> {
                    Column(
                        modifier = Modifier.padding(horizontal = 16.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        // The time buttons are laid out three per row. Null slots from the padding
                        // emit nothing, so a last row with one or two times holds only those
                        // buttons.
                        toRowsOfThree(selection.timeButtons).forEach { buttons ->
                            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                                buttons.forEach { item ->
                                    item?.let {
                                        GradientButtonImpl(
                                            properties = it,
                                            modifier = Modifier.weight(1f),
                                            style = content.resolveStyle(style),
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
                is BookingFlow.Output.Content.SelectTime.Selection.NotAvailable -> {
                    // When no times are free, a centered title and subtitle take the place of the
                    // grid.
                    Column(
                        modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth(),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        StyledText(selection.title, style.notAvailableTimeSelectionTitleStyle, textAlign = TextAlign.Center)
                        StyledText(selection.subtitle, style.notAvailableTimeSelectionSubtitleStyle, textAlign = TextAlign.Center)
                    }
                }
                else -> {}
            }
        }
        is BookingFlow.Output.Content.SelectDate -> {
            // The caption is drawn under the picker in the regular footer style.
            DatePicker(content.datePicker, Modifier.padding(horizontal = 16.dp))
            StyledText(content.caption, style.footerStyle, Modifier.padding(horizontal = 16.dp))
        }
        is BookingFlow.Output.Content.Confirm -> {
            // The confirmation shows the restaurant, a divider, then the address and footer
            // stacked 4 dp apart.
            StyledText(content.restaurant, style.footerStyle, Modifier.padding(horizontal = 16.dp))
            Divider(modifier = Modifier.padding(horizontal = 16.dp))
            Column(
                modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                StyledText(content.address, style.valueStyle)
                StyledText(content.footer, style.footerStyle)
            }
            // Each item row puts the label and value on the left. If the item has info, a card
            // sits on the far right because of SpaceBetween.
            content.items.forEach { item ->
                Row(
                    modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        StyledText(item.label, style.labelStyle)
                        StyledText(item.value, style.valueStyle)
                    }
                    // Modifier order matters here. The shadow uses the rounded shape, the clip
                    // makes the background follow the corners, and padding comes after the
                    // background so the padded area is filled too.
                    item.info?.let { info ->
                        Column(
                            modifier = Modifier
                                .shadow(elevation = 4.dp, shape = RoundedCornerShape(8.dp))
                                .clip(RoundedCornerShape(8.dp))
                                .background(resolveColor(ColorToken.BACKGROUND.toThemeColor()))
                                .padding(8.dp)
                                .align(Alignment.CenterVertically),
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                        ) {
                            info.forEach { RichText(it) }
                        }
                    }
                }
            }
        }
        is BookingFlow.Output.Content.Comment -> {
            // The editable comment field comes first and its footer text goes below it.
            EditableField(content.textArea, Modifier.padding(horizontal = 16.dp))
            StyledText(content.footer, style.footerStyle, Modifier.padding(horizontal = 16.dp))
        }
        is BookingFlow.Output.Content.Attributed -> {
            RichText(content.text, Modifier.padding(horizontal = 16.dp))
            // The optional button is drawn with the LINK token, not the panel styling used in the
            // footer.
            content.button?.let {
                GradientButton(it, token = ButtonToken.LINK)
            }
        }
        // Null content emits nothing for this section.
        null -> {}
    }
    // A divider closes every section, the last one included.
    Divider()
}
