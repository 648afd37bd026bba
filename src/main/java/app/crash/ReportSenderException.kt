package app.crash

/**
 * Signals that a report could not be sent by a [ReportSender].
 */
class ReportSenderException(message: String, e: Exception) : Exception(message, e)
