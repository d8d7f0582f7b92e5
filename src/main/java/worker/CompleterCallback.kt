/*
 * Maps a job's outcome onto the completer's future: success needs the future already done,
 * cancellation cancels it, and any other failure goes to j.
 */
package worker

import java.util.concurrent.CancellationException

class CompleterCallback(
    val completer: JobFuture<Any?>
) : ((Throwable?) -> Unit) {

    override fun invoke(throwable: Throwable?) {
        if (throwable == null) {
            // A null throwable means success, and require throws IllegalArgumentException if the
            // future is not yet complete at that point.
            require(completer.future.isDone)
        } else if (throwable is CancellationException) {
            completer.future.cancel(true)
        } else {
            // Unwraps one level of cause, and a throwable without a cause is passed as it is.
            completer.future.j(throwable.cause ?: throwable)
        }
    }
}
