package app.reducer

/**
 * Platform side effects a view model asks the screen to run (see app.reservation.ui.EffectCollector).
 */
sealed class Effect {
    data class Dial(val number: String) : Effect()
    data class OpenMail(val email: String) : Effect()
    data class CopyText(val text: String) : Effect()
    data class OpenUrl(val url: String) : Effect()
}
