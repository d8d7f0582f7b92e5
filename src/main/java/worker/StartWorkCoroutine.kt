/*
 * Runs doWork, passes its result to Y.i, and passes any Throwable thrown to Y.j.
 */
package worker

import androidx.work.CoroutineWorker

suspend fun CoroutineWorker.startWorkCoroutine() {
    try {
        val result = doWork()
        Y.i(result)
    } catch (t: Throwable) {
        Y.j(t)
    }
}
