/*
 * Contract for objects that deliver crash reports: sendReport hands over one report with its
 * extras, and signals failure by throwing ReportSenderException.
 */
package app.crash

import android.content.Context
import android.os.Bundle
import org.acra.data.CrashReportData

interface ReportSender {
    /**
     * Sends a report.
     *
     * @param context Android context.
     * @param report Data of the report to send.
     * @param extras [Bundle] with extra parameters.
     * @throws ReportSenderException if the report could not be sent.
     */
    @Throws(ReportSenderException::class)
    fun sendReport(context: Context, report: CrashReportData?, extras: Bundle)

    fun complete()
}
