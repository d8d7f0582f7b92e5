package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope

/**
 * Androidx view model exposing its viewModelScope as [scope].
 */
open class BaseViewModel : ViewModel() {
    val scope: CoroutineScope get() = viewModelScope
}
