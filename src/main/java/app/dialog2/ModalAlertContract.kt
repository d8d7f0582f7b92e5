package app.dialog2

/**
 * Roles of an alert's buttons; AlertProperties.Button.role holds the ordinal.
 */
object ModalAlertContract {
    enum class ButtonRole {
        DEFAULT,
        CANCEL,
    }
}
