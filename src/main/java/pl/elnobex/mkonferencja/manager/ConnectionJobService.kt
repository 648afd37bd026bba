/*
 * Runs a scheduled connectivity check and reports the result to the app through a local broadcast.
 * onStartJob starts a coroutine on the IO dispatcher. It checks for an active network, then tries
 * an HTTPS request and a DNS lookup, and broadcasts "EVENT_CONNECTION" with a boolean "status"
 * extra. It then finishes the job, and while the app is not active it also schedules the next
 * check.
 */
package pl.elnobex.mkonferencja.manager

import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import java.io.IOException
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import pl.elnobex.mkonferencja.MKApp
import app.util.StringUtils.log

class ConnectionJobService : JobService() {

    override fun onStartJob(params: JobParameters): Boolean {
        GlobalScope.launch(Dispatchers.IO) {
            val connectivityManager =
                applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            val networkInfo = connectivityManager?.activeNetworkInfo
            log("onJob hasNetworkAvailable: ${networkInfo != null}")
            var hasInternetConnected = false
            if (networkInfo != null)
                try {
                    val url = URL(System.getProperty("mkonferencja.server", "https://google.com"))
                    val connection = url.openConnection() as HttpURLConnection
                    try {
                        connection.setRequestProperty("User-Agent", "ConnectionTest")
                        connection.setRequestProperty("Connection", "close")
                        connection.connectTimeout = 5000 // Timeout 5 seconds
                        connection.connect()
                        // Only an HTTP 200 counts as connected, so any other response code gives
                        // false.
                        hasInternetConnected = connection.responseCode == 200
                        log("onJob hasInternetConnected: $hasInternetConnected")
                    } finally {
                        connection.disconnect()
                    }
                } catch (e: IOException) {
                    hasInternetConnected = false
                }
            if (hasInternetConnected) {
                // A lookup that throws turns the result back to false.
                hasInternetConnected = try {
                    !InetAddress.getByName("www.google.com").equals("")
                } catch (e: Exception) {
                    false
                }
            }

            log("onJobFinished $hasInternetConnected")
            val intent = Intent("EVENT_CONNECTION").apply {
                putExtra("status", hasInternetConnected)
            }
            LocalBroadcastManager.getInstance(MKApp.instance!!.applicationContext).sendBroadcast(intent)

            // A reschedule is requested only while the app is not active, and in that case the
            // next job is also scheduled directly.
            jobFinished(params, !MKApp.instance!!.appActive)
            if (!MKApp.instance!!.appActive)
                MKApp.instance!!.scheduleConnectionJob()
        }
        // Returning true keeps the job running until the coroutine calls jobFinished.
        return true
    }

    /**
     * Returning true asks the system to reschedule a job it stops; the launched coroutine is not
     * cancelled here.
     */
    override fun onStopJob(params: JobParameters): Boolean {
        return true
    }
}
