package app.ui.datepicker

import androidx.compose.runtime.Composable

/** Placeholder Composables for use in [StateContent] */
object DatePickerComposables {

    /**
     * Renders nothing and ignores its argument.
     */
    val datePickerContent: @Composable (Any?) -> Unit = {}
}
