/*
 * Shows the generic error message and hides the progress indicator. It touches views, so it must
 * run on the main thread.
 */
package app.fragments

import android.view.View
import app.util.showMessage
import pl.mkonferencja.digitaluniversity.R

class CertRefreshErrorCoroutine(private val fragment: CertFragment) {
    suspend fun run() {
        fragment.showMessage(fragment.getString(R.string.error))
        fragment.binding?.progressIndicator?.visibility = View.GONE
    }
}
