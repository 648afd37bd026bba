/*
 * Sender that delivers nothing: each report is dropped, and only a warning naming the app's
 * package is logged. complete does nothing.
 */
package app.crash

import android.content.Context
import android.os.Bundle
import org.acra.ACRA
import org.acra.data.CrashReportData

class FallbackReportSender : ReportSender {
    override fun sendReport(context: Context, report: CrashReportData?, extras: Bundle) {
        warnNoSender(context, report)
    }

    override fun complete() {}

    fun warnNoSender(context: Context, report: CrashReportData?) {
        ACRA.log.w(
                ACRA.LOG_TAG,
                context.packageName + " reports will NOT be sent - no valid ReportSender was found!"
        )
    }
}
