/*
 * Compose UI for a reservations feature: a tab row switches between an upcoming and a past list,
 * each backed by a ReservationsState view model that Koin resolves under a page qualifier.
 * ReservationList watches the view model's output through CommonViewModelComposable. When the
 * state is Items with an active reservation, it wraps the list in a bottom sheet scaffold;
 * otherwise it draws the list alone. showReservationSheet hosts a swipe-to-refresh LazyColumn
 * whose rows come from reservationItems(output), and a refresh runs refreshSuspending in the view
 * model's scope while a local loading flag is toggled. The remaining helpers draw icon-and-text
 * rows and a title/subtitle column from theme tokens.
 */
package app.reservation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.BottomSheetValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.material.rememberBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import app.di.Pages
import app.color.ThemeColor
import app.icons.AppIcons
import app.icons.resolveDrawableId
import app.image.ImageIcon
import app.richtext.RichTextNode
import app.textfield.ImageProperties2
import app.textfield.ImageSource
import app.reservation.ui.CommonViewModelComposable
import app.reservations.ReservationsState
import app.reservations.ReservationTab
import app.textfield.RichText
import app.theme.resolveColor
import app.ui.ImageItem
import email.parse
import ui.roundedrect.ColorToken
import ui.roundedrect.TextStyleToken
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel
import org.koin.core.qualifier.named
import androidx.compose.material.BottomSheetState

/**
 * Draws one row: an icon tinted with the theme's primary label colour, followed by the label
 * parsed into footnote rich text. The null contentDescription marks the icon as decorative for
 * accessibility services.
 */
@Composable
fun drawImageWithLabel(image: ImageItem, label: String) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(image.resolveDrawableId()),
            contentDescription = null,
            tint = resolveColor(ColorToken.PRIMARY_LABEL.toThemeColor())
        )
        RichText(label.parse(TextStyleToken.FOOTNOTE, ColorToken.PRIMARY_LABEL))
    }
}

/**
 * Emits up to three rows without a container of its own, so the caller's parent layout decides how
 * they stack. When title is null the whole title row is skipped, but the people and time rows are
 * always drawn.
 */
@Composable
fun showReservationDetails(
    title: String?,
    numberOfPeople: String,
    time: String
) {
    title?.let {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            ImageIcon(
                ImageProperties2(ImageSource.FileImage(AppIcons.Title), tint = ColorToken.TEXT_ON_COLORED_BACKGROUND.toThemeColor())
            )
            RichText(it.parse(TextStyleToken.FOOTNOTE, ColorToken.TEXT_ON_COLORED_BACKGROUND))
        }
    }
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        ImageIcon(
            ImageProperties2(ImageSource.FileImage(AppIcons.People), tint = ColorToken.TEXT_ON_COLORED_BACKGROUND.toThemeColor())
        )
        RichText(numberOfPeople.parse(TextStyleToken.FOOTNOTE, ColorToken.TEXT_ON_COLORED_BACKGROUND))
    }
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        ImageIcon(
            ImageProperties2(ImageSource.FileImage(AppIcons.Time), tint = ColorToken.TEXT_ON_COLORED_BACKGROUND.toThemeColor())
        )
        RichText(time.parse(TextStyleToken.FOOTNOTE, ColorToken.TEXT_ON_COLORED_BACKGROUND))
    }
}

/**
 * The default argument resolves the view model registered under Pages.RESERVATIONS_PAST, a
 * different qualifier from the one the upcoming screen uses.
 */
@Composable
fun PastReservationsScreen(
    viewModel: ReservationsState = koinViewModel<ReservationsState>(qualifier = named(Pages.RESERVATIONS_PAST))
) = ReservationList(viewModel = viewModel)

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ReservationList(viewModel: ReservationsState, modifier: Modifier = Modifier) {
    // The state is remembered outside the content callback, so the sheet's position survives
    // recompositions driven by new output. It starts collapsed, which leaves only the 52dp peek
    // visible.
    val scaffoldState = rememberBottomSheetScaffoldState(
        bottomSheetState = rememberBottomSheetState(BottomSheetValue.Collapsed)
    )
    // Only Items carries an active reservation. Any other state, or a null one, shows the plain
    // list with no sheet.
    CommonViewModelComposable("ReservationListView", viewModel) { output ->
        // A selected reservation is shown in a bottom sheet above the list
        val details = (output.state as? ReservationsState.Output.ContentState.Items)?.activeReservation
        if (details != null) {
            // Both branches draw the same list from the same view model and output. Only this
            // branch forwards the scaffold's content padding, so the list is laid out inside the
            // padding the scaffold reserves around the sheet.
            BottomSheetScaffold(
                sheetContent = { ReservationDetailsSheet(details) },
                scaffoldState = scaffoldState,
                sheetElevation = 5.dp,
                sheetBackgroundColor = resolveColor(ColorToken.BACKGROUND_GROUPED.toThemeColor()),
                sheetPeekHeight = 52.dp
            ) { contentPadding ->
                showReservationSheet(
                    viewModel = viewModel,
                    output = output,
                    modifier = modifier,
                    contentPadding = contentPadding
                )
            }
        } else {
            // With no active reservation there is no scaffold, and contentPadding falls back to an
            // empty PaddingValues.
            showReservationSheet(
                viewModel = viewModel,
                output = output,
                modifier = modifier
            )
        }
    }
}

/**
 * The title is built directly as a Text node with a bold callout font span and a span for the
 * caller's colour, instead of going through parse, so any ThemeColor can be used. The subtitle
 * always uses caption style in the secondary label colour.
 */
@Composable
fun showTitleAndSubtitle(
    modifier: Modifier = Modifier,
    title: String,
    titleColor: ThemeColor,
    subtitle: String
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(4.dp),
        modifier = modifier
    ) {
        RichText(RichTextNode.Text(title, listOf(RichTextNode.Span.FontSpan(TextStyleToken.CALLOUT_BOLD.toTextStyle()), RichTextNode.Span.ColorSpan(titleColor))))
        RichText(subtitle.parse(TextStyleToken.CAPTION, ColorToken.SECONDARY_LABEL))
    }
}

@Composable
fun showReservationSheet(
    viewModel: ReservationsState,
    output: ReservationsState.Output,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues()
) {
    // The flag is remembered per composition of this function and starts false. It is the single
    // source for the refresh indicator below.
    val loadingState = remember { mutableStateOf(false) }

    // The current flag is passed on every recomposition, so the indicator follows loadingState as
    // onRefresh flips it.
    SwipeRefresh(
        modifier = modifier.background(resolveColor(ColorToken.BACKGROUND_GROUPED.toThemeColor())),
        state = rememberSwipeRefreshState(loadingState.value),
        onRefresh = {
            viewModel.scope.launch {
                // The indicator is shown for as long as refreshSuspending() runs in viewModel.scope, then
                // hidden once it returns.
                loadingState.value = true
                viewModel.refreshSuspending()
                loadingState.value = false
            }
        }
    ) {
        // Padding is applied before the background, so the background fills only the inset area.
        // spacedBy(0.dp) leaves no gap between rows.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(contentPadding)
                .background(resolveColor(ColorToken.BACKGROUND_GROUPED.toThemeColor())),
            verticalArrangement = Arrangement.spacedBy(0.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            reservationItems(output)
        }
    }
}

@Composable
fun ReservationTabs(navController: NavController, modifier: Modifier = Modifier) {
    // The tabs follow the enum's declaration order, and selectedIndex is the position of the
    // remembered selection within that array. The selection starts at UPCOMING.
    val tabs: Array<ReservationTab> = ReservationTab.values()
    var selectedTab: ReservationTab by remember { mutableStateOf(ReservationTab.UPCOMING) }
    val selectedIndex = tabs.indexOf(selectedTab)

    Column(modifier = modifier) {
        TabRow(
            selectedTabIndex = selectedIndex
        ) {
            // Clicking a tab only replaces selectedTab. The resulting recomposition recomputes
            // selectedIndex and swaps the screen drawn below.
            tabs.forEachIndexed { index, tab ->
                Tab(
                    selected = selectedIndex == index,
                    onClick = { selectedTab = tab },
                    text = { ReservationsTabTitle(tab) }
                )
            }
        }
        // Only UPCOMING and PAST render a screen; any other constant shows nothing beneath the tab
        // row.
        when (selectedTab) {
            ReservationTab.UPCOMING -> UpcomingReservationsScreen()
            ReservationTab.PAST -> PastReservationsScreen()
            else -> {}
        }
    }
}

/**
 * Mirrors PastReservationsScreen, but resolves the view model under Pages.RESERVATIONS_UPCOMING.
 */
@Composable
fun UpcomingReservationsScreen(
    viewModel: ReservationsState = koinViewModel<ReservationsState>(qualifier = named(Pages.RESERVATIONS_UPCOMING))
) = ReservationList(viewModel = viewModel)
