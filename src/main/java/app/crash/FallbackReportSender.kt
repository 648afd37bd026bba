/*
 * Sender that delivers nothing: each report is dropped, and only a warning naming the app's
 * package is logged. complete does nothing.
 */
package app.crash

import android.content.Context
import android.os.Bundle

class FallbackReportSender : ReportSender {
    override fun sendReport(context: Context, report: ReportData?, extras: Bundle) {
        warnNoSender(context, report)
    }

    override fun complete() {}

    fun warnNoSender(context: Context, report: ReportData?) {
        AppInitializer.logger.warn(
                AppInitializer.logTag,
                context.packageName + " reports will NOT be sent - no valid ReportSender was found!"
        )
    }
}
