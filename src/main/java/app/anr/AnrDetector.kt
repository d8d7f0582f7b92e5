/*
 * Watches for this app's own "not responding" state and saves the main thread's stack as a report.
 * reportAnr walks the process error list from the given ActivityManager and keeps only
 * not-responding entries with this process's uid. For each such entry it renders the main thread's
 * frames as a JSON array and compares that text with lastStackTrace, so an unchanged hang is not
 * saved twice. A new trace is saved only if some frame passes the client-package test, and
 * lastStackTrace changes only when a report is saved.
 */
package app.anr

import android.app.ActivityManager
import android.os.Looper
import android.os.Process
import app.instrument.isClientAppPackage
import app.report.ReportData
import app.tasks.IndexedTask
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import org.json.JSONArray

object AnrDetector {
    @JvmField val uid = Process.myUid()
    @JvmField val scheduler: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
    /**
     * JSON text of the last saved trace, read and written only by reportAnr to suppress repeat
     * reports of the same stack.
     */
    @JvmField var lastStackTrace = ""
    @JvmField val throttle = IndexedTask(15)


    @JvmStatic
    fun reportAnr(activityManager: ActivityManager) {
        // foreach anr error
        activityManager.processesInErrorState?.forEach { pEntry ->
            if (pEntry.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                // The stack captured below is always this process's main thread, whichever
                // matching entry triggered it.
                if (pEntry.uid == uid) {
                    val mainThread = Looper.getMainLooper().thread
                    val stackTrace = mainThread.stackTrace
                    val jsonArray = JSONArray()
                    stackTrace.forEach {
                        jsonArray.put(it.toString())
                    }
                    // One string per frame, so the same text serves as the duplicate check key and
                    // as the saved report body.
                    val stackTraceFormatted = jsonArray.toString()
                    if (stackTraceFormatted != lastStackTrace) {
                        // the stack trace changed; look for a frame from the client app package
                        var isOurANRProb = false
                        stackTrace?.let { stackFrames ->
                            for (stackTraceElement in stackFrames) {
                                if (stackTraceElement.isClientAppPackage) {
                                    // Frames from these two packages still count unless the method
                                    // is a click or touch handler; for example a frame whose
                                    // method is onClick is skipped and the scan moves to the next
                                    // frame.
                                    if (stackTraceElement.className.startsWith("com.facebook.appevents.codeless") || stackTraceElement.className.startsWith(
                                            "com.facebook.appevents.suggestedevents"
                                        )
                                    ) {
                                        // click and touch handlers of these packages are skipped
                                        if (stackTraceElement.methodName.startsWith("onClick")) {
                                            continue
                                        }
                                        if (stackTraceElement.methodName.startsWith("onItemClick")) {
                                            continue
                                        }
                                        if (stackTraceElement.methodName.startsWith("onTouch")) {
                                            continue
                                        }
                                    }
                                    // The first qualifying frame settles the decision, so later
                                    // frames are not examined.
                                    isOurANRProb = true
                                    break
                                }
                            }
                        }
                        // Only this entry is skipped; lastStackTrace keeps its old value, so the
                        // same trace is checked again on the next call.
                        if (!isOurANRProb) {
                            // no matching frame
                            return@forEach
                        }

                        lastStackTrace = stackTraceFormatted
                        ReportData(pEntry.shortMsg, stackTraceFormatted).save()
                    }
                }
            }
        }
    }
}
