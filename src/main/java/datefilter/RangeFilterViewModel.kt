/*
 * Declares the screen's content (one select per range plus a slider) and its intents, where
 * OptionSelected carries the range id so one intent type serves every select.
 */
package datefilter

import app.ui.form.SelectProperties
import app.ui.form.SliderProperties
import app.viewmodel.ViewModelEvent

public abstract class RangeFilterViewModel : Screen<RangeFilterViewModel.Content, RangeFilterViewModel.Intent>() {

    public data class Content(val ranges: List<SelectProperties<Intent>>, val rangeSlider: SliderProperties<Intent>)

    public sealed class Intent : ViewModelEvent(false) {

        public object RangeChanged : Intent()
        public data class OptionSelected(val rangeId: String) : Intent()
        public object Close : Intent()
        public object Reset : Intent()
    }
}
