/*
 * Hands a status and an optional result to a completer: for kind 0, a non-positive status code
 * sends the result to its b, otherwise a value built from the status goes to its a.
 */
package gms.tasks

import com.google.android.gms.common.api.Status
import gms.tasks.q_2
import sc.j_2

class ResultCallback(val kind: Int, val completer: j_2) : q_2() {
    fun deliverResult(status: Status, result: tc.j_2?) {
        // Only kind 0 is handled; any other kind makes the call do nothing.
        when (kind) {
            0 -> {
                val successCode = tc.b_2.c
                // A non-positive status code counts as success.
                if (status.d <= 0) {
                    completer.b(result)
                } else {
                    completer.a(kotlin.jvm.internal.j_2.s(status))
                }
            }
        }
    }
}
