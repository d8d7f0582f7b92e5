package app.viewmodel

/**
 * Base of every screen event. [showLoading] is copied to the view model's loading flag when the
 * event is handled.
 */
abstract class ViewModelEvent(val showLoading: Boolean)
