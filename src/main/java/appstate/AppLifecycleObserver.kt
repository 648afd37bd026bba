package appstate

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import pl.elnobex.mkonferencja.MKApp

/**
 * Keeps MKApp.appActive in step with the process being in the foreground (read by ConnectionJobService); on the
 * process's stop it ends the statistics session, which sends the logs.
 */
class AppLifecycleObserver(private val app: MKApp) : DefaultLifecycleObserver {
    override fun onStart(owner: LifecycleOwner) {
        app.appActive = true
    }

    override fun onStop(owner: LifecycleOwner) {
        app.appActive = false
        app.logManager.endCurrentSession((System.currentTimeMillis() / 1000).toInt())
    }
}
