/*
 * A function object that always returns null, passed as FocusRequesterModifierLocal's default.
 */
package focus

object NullProvider : () -> Nothing? {
    override fun invoke(): Nothing? = null
}
