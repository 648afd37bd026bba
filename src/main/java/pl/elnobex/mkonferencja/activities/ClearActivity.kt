/*
 * Shows a clearing screen and then works on the main thread. After 500 ms it removes all stored
 * conferences, resets the app state and clears data; at 1500 ms it runs DelayedStartTask.
 */
package pl.elnobex.mkonferencja.activities

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.ui.callbacks.DelayedStartTask
import app.media.DataCleaner
import pl.elnobex.mkonferencja.MKApp
import pl.mkonferencja.digitaluniversity.R

class ClearActivity : AppCompatActivity() {

    @Suppress("OVERRIDE_DEPRECATION")
    override fun finish() {
        // Intentionally empty: this activity cannot be closed by finish().
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_clear)
        val handler = Handler(Looper.getMainLooper())
        // Shared runnable; the first argument selects the action
        handler.postDelayed({
            // Both calls dereference MKApp.instance with !!, so a null instance throws here on the
            // main thread.
            MKApp.instance!!.dataManager.clearAllConferences()
            MKApp.instance!!.resetState(true)
            DataCleaner.clear(this, true)
        }, 500)
        // This is posted to the same looper with a later delay, so it runs after the cleanup
        // block.
        handler.postDelayed(DelayedStartTask(), 1500)
    }

    companion object {
        const val NO_FLAGS = 0
    }
}
