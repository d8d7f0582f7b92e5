/*
 * Dispatch updater that ignores the previous state and returns the view model's current selection.
 */
package datefilter

public class StateUpdater(
    private val viewModel: RangeFilterViewModelImpl
) : (RangeFilter.State) -> RangeFilter.State {

    override fun invoke(prev: RangeFilter.State): RangeFilter.State {
        return RangeFilter.State(viewModel.selection.value.selected)
    }
}
