/*
 * Adapts an Android View to HapticTarget, playing the text-handle-move haptic on every request.
 */
package app.feedback

import android.view.HapticFeedbackConstants
import android.view.View

class ViewHaptics(val view: View) : HapticTarget {
    override fun performHapticFeedback() {
        view.performHapticFeedback(HapticFeedbackConstants.TEXT_HANDLE_MOVE)
    }
}
