package datefilter

// Replaces the filter's selection with the one currently chosen on screen.
internal class SelectOptionAction(private val viewModel: FilterViewModel): (ListFilter.State) -> ListFilter.State {
    /**
     * Ignores the given state and reads the screen's selection when invoked, not when constructed.
     */
    override fun invoke(it: ListFilter.State): ListFilter.State {
        return ListFilter.State(viewModel.selection.value.selected)
    }
}
