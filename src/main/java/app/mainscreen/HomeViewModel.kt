package app.mainscreen

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.localization.context
import app.model.AppDataStore
import com.renmedex.R
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/** One bottom-bar tab: its route id, label, drawable name and badge count. */
data class HomeItem(val id: String, val title: String, val icon: String, val badgeCount: Int = 0)

data class HomeState(val items: List<HomeItem>)

/** The tab's route; BottomNavScreen compares it with the destination routes ignoring case. */
fun routeOf(id: String): String = id

/** The bottom bar's tabs; the reservations tab counts the pending reservations. */
class HomeViewModel(appDataStore: AppDataStore) : ViewModel() {
    val uiState: StateFlow<HomeState?> = appDataStore.pendingCount
        .map { pending ->
            HomeState(
                listOf(
                    HomeItem("RESTAURANTS", context?.getString(R.string.tab_restaurants) ?: "", "tab_restaurants"),
                    HomeItem("RESERVATIONS", context?.getString(R.string.tab_reservations) ?: "", "tab_reservations", pending ?: 0),
                    HomeItem("ACCOUNT", context?.getString(R.string.tab_account) ?: "", "tab_account"),
                )
            )
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)
}
