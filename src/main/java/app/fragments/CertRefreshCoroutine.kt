/*
 * Shows the progress indicator on the calling dispatcher, then runs the certificate download on
 * Dispatchers.IO and suspends until it finishes.
 */
package app.fragments

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CertRefreshCoroutine(private val fragment: CertFragment) {
    suspend fun run() {
        fragment.binding?.progressIndicator?.visibility = View.VISIBLE
        withContext(Dispatchers.IO) {
            CertRefreshDataCoroutine(fragment).run()
        }
    }
}
