/*
 * Tags crash reports with the session id on the IO dispatcher; if the id changed or no start time
 * is set, it records a start time and adds a session to the LogManager.
 */
package pl.elnobex.mkonferencja.manager.log

import android.text.TextUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.acra.ACRA
import app.util.StringUtils
import java.util.Date

internal suspend fun startSessionCoroutine(sessionId: String?, logManager: LogManager) {
    withContext(Dispatchers.IO) {
        if (StringUtils.isNotEmpty(sessionId)) {
            ACRA.errorReporter.putCustomData("userId", sessionId!!)
            FirebaseCrashlytics.getInstance().setUserId(sessionId!!)
        }
        // A different session id starts a new session
        if (!TextUtils.equals(logManager.conference, sessionId)) {
            // Zero means no session has started, so the block below will run.
            LogManager.sessionCutoff = 0
        }
        logManager.conference = sessionId
        // Drops every pending callback and message on the handler before a new session may be
        // registered.
        logManager.handler.removeCallbacksAndMessages(null)
        // Also true for an unchanged id when no session has started yet.
        if (LogManager.sessionCutoff == (0).toLong()) {
            LogManager.sessionCutoff = System.currentTimeMillis()
            val dateString = java.lang.String.valueOf(Date(LogManager.sessionCutoff))
            val retryCounter = LogManager.RetryCounter()
            logManager.addSession()
        }
    }
}
