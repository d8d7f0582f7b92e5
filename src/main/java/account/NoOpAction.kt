/*
 * A shared do-nothing callback, used as the default onDismiss of EditProfileScreen.
 */
package account

internal object NoOpAction : () -> Unit {
    override fun invoke() {}
}
