/*
 * Pairs a report File and its silent flag with two mutable flags, sent and failed, both starting
 * false.
 */
package app.crashreport

import java.io.File

class ReportFile(val file: File, val isSilent: Boolean) {
    var sent = false

    var failed = false
}
