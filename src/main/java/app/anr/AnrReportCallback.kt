/*
 * Handles the server's reply to a report upload by deleting the local file of every report it was
 * given. Files are removed only when the response has no error and its JSON body has "success" set
 * to true; both type branches behave the same way. If the body is missing, the reports stay on
 * disk. If "success" is absent or not a boolean, the JSONException is swallowed and the reports
 * also stay on disk.
 */
package app.anr

import app.instrument.deleteFile
import app.network.Request
import app.network.Response
import app.report.ReportData
import org.json.JSONException

class AnrReportCallback(val type: Int, val reports: List<ReportData>) : Request.Callback {
    override fun onCompleted(resultRaw: Response) {

        val result = resultRaw.jsonObject
        val error = resultRaw.error

        when (type) {
            0 -> {
                if (error == null) {
                    try {
                        // A null body makes this comparison false rather than throwing, so no file
                        // is deleted.
                        if (result?.getBoolean("success") == true) {
                            reports.forEach { report ->
                                //success remove file
                                deleteFile(report.file)
                            }
                        }
                    } catch (e: JSONException) {
                        //ignore
                    }
                }
            }

            else -> {
                if (error == null) {
                    try {
                        if (result?.getBoolean("success") == true) {
                            reports.forEach { report ->
                                //success remove file
                                deleteFile(report.file)
                            }
                        }
                    } catch (e: JSONException) {
                        //ignore
                    }
                }
            }
        }
    }
}
