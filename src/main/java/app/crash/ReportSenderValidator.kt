/*
 * Answers true for every factory and configuration, including a null factory.
 */
package app.crash

import org.acra.config.Configuration
import org.acra.sender.ReportSenderFactory

object ReportSenderValidator {
    @JvmStatic
    fun isSenderAvailable(factory: ReportSenderFactory?, config: Configuration): Boolean {
        return true
    }
}
