/*
 * Runs step.refresh inside a coroutine and then sets visible to false, so the flag stays true
 * until refresh completes. invoke builds a fresh instance through create, bound to the new
 * completion, and starts its invokeSuspend.
 */
package app.reservation

import kotlinx.coroutines.f0_2

import l0.l1_2

import zk.v_2
import app.reservations.ReservationsState

/** Suspends until the state has been refreshed, then hides the indicator held in [visible]. */
@fl.e_2(c = "com.renmedex.composeui.reservations.ReservationsScreenKt\$ReservationsContent\$1\$1", f =
    "ReservationsScreen.kt", l = [244], m = "invokeSuspend")
class VisibilityResetCoroutine(
    val step: ReservationsState,
    val visible: l1_2<Boolean>,
    completion: dl.d_2<in VisibilityResetCoroutine>?,
) : fl.i_2(2, completion as dl.d_2<Any?>?), ll.o_2<f0_2, dl.d_2<in v_2>, Any?> {
    var label: Int = 0

    override fun create(obj: Any?, completion: dl.d_2<*>): dl.d_2<v_2> {
        return VisibilityResetCoroutine(step, visible, completion as dl.d_2<VisibilityResetCoroutine>) as dl.d_2<v_2>
    }

    override fun invoke(scope: f0_2, completion: dl.d_2<in v_2>): Any? {
        return (create(scope, completion) as VisibilityResetCoroutine).invokeSuspend(v_2.a)
    }

    public override fun invokeSuspend(result: Any?): Any? {
        val coroutineSuspended = el.a_2.COROUTINE_SUSPENDED
        var i = label

        if (i != 0) {
            // Only labels 0 and 1 are valid states here.
            if (i != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            vg.b_2.o0(result)
        } else {
            vg.b_2.o0(result)
            // Set before calling refresh so that a resume after suspension enters the label-1
            // branch and goes straight to the reset.
            label = 1
            if (step.refresh(this) == coroutineSuspended) {
                return coroutineSuspended
            }
        }
        // Reached directly when refresh returns without suspending, or on resume.
        visible.setValue(false)
        return v_2.a
    }

}
