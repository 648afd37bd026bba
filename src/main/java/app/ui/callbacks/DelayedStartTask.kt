package app.ui.callbacks

import android.content.Intent
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.SplashActivity

/** ClearActivity's last step, once the data is wiped: starts the app again from the splash, in a new task. */
class DelayedStartTask : Runnable {
    override fun run() {
        val app = MKApp.instance!!
        app.startActivity(Intent(app, SplashActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }
}
