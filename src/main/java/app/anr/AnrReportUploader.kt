/*
 * Gathers stored ANR report files, keeps the valid ones and sorts them, then sends at most five in
 * one "anr_reports" upload. The whole sorted list goes to AnrReportCallback, which deletes report
 * files when the server confirms success.
 */
package app.anr

import app.instrument.reportsDirectory
import app.instrument.sendReports
import app.report.ReportData
import app.sorting.IndexedComparator
import app.util.IndexedFileFilter
import app.util.Utility
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.min
import org.json.JSONArray

object AnrReportUploader {

    @JvmField val isUploading = AtomicBoolean(false)

    @JvmStatic
    fun sendAnrReports() {
        if (Utility.shouldSkipReporting()) {
            return
        }
        val reportsDir = reportsDirectory()
        // A missing directory or a failed listing gives a null array, which becomes an empty
        // report list.
        val files = reportsDir?.listFiles(IndexedFileFilter(3))
        val reports = (files ?: emptyArray()).map {
            ReportData(it)
        }


        val filteredReports = reports.filter {
            it.isValid()
        }
        val sortedReports = filteredReports.sortedWith(IndexedComparator(4))
        val toBeSent = JSONArray()
        //send at most 5 reports
        for (i in 0 until min(sortedReports.size, 5)) {
            toBeSent.put(sortedReports.get(i))
        }

        sendReports(
            "anr_reports",
            toBeSent,
            AnrReportCallback(0, sortedReports)
        )
    }
}
