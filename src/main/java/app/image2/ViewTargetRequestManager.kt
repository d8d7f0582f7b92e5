/*
 * Attached to a view as its attach-state listener, it holds the pending request, a job and a
 * delegate for that view. obtainRequest hands back the stored request, re-parented to the given
 * job, only when it runs on the main thread and the view was reattached since the last call. In
 * every other case it passes the stored job to k(null), drops it and stores a fresh
 * PendingRequest. Attaching sets isAttached only when a delegate is present. Detaching calls
 * k(null) on the delegate's y and passes the delegate, plus its q when that is a d0_2, to the
 * delegate's x.c.
 */
package app.image2

import android.os.Looper
import android.view.View
import androidx.lifecycle.d0_2
import coil.request.ViewTargetRequestDelegate
import kotlinx.coroutines.k0_2
import kotlinx.coroutines.x1_2

/**
 * A utility class that can store an active [ViewTargetRequestDelegate] and execute any pending
 * restart requests.
 */
class ViewTargetRequestManager(
    view: View
) : View.OnAttachStateChangeListener {

    var request: PendingRequest? = null
    var job: x1_2? = null
    var delegate: ViewTargetRequestDelegate? = null
    var isAttached = false

    /**
     * Locks on this manager, so two concurrent calls cannot both replace the stored request.
     */
    @Synchronized
    fun obtainRequest(defaultParentJob: k0_2): PendingRequest {
        val request = request
        if (request != null &&
            Looper.myLooper() == Looper.getMainLooper() &&
            isAttached
        ) {
            // Cleared on reuse, so one reattachment permits only a single reuse of the stored
            // request.
            isAttached = false
            request.job = defaultParentJob
            return request
        }

        // Runs on every path that builds a new request, so at most one job is held at a time.
        job?.k(null)
        job = null

        return PendingRequest(defaultParentJob).also { this.request = it }
    }

    override fun onViewAttachedToWindow(v: View) {
        val delegate = delegate
        // With no delegate, isAttached stays unchanged, so the next obtainRequest builds a fresh
        // request.
        if (delegate == null) return
        isAttached = true
        // restart the delegate's request
        delegate.c.c(delegate.d)
    }

    override fun onViewDetachedFromWindow(v: View) {
        val delegate = delegate
        if (delegate != null) {
            // stop the delegate and detach it from its lifecycle
            delegate.y.k(null)
            val target = delegate.q
            val lifecycle = delegate.x
            // The target is passed to lifecycle.c only when it is a d0_2; the delegate itself
            // always is.
            if (target is d0_2) {
                lifecycle.c(target)
            }
            lifecycle.c(delegate)
        }
    }
}
