/*
 * Bundles the application context, a Configuration and an AuthToken sender with a ReportStore
 * built from that context and a new ViewTintUtils kept as scheduler.
 */
package app.crashreport

import android.app.Application
import android.content.Context
import auth.AuthToken
import config.Configuration
import store.ReportStore
import tint.ViewTintUtils

class ReporterSetup(context: Application, val config: Configuration, val sender: AuthToken) {
    val context: Context = context

    val dataStore = ReportStore(context)

    val scheduler = ViewTintUtils()
}
