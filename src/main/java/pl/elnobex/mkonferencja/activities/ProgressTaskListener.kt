/*
 * Passes material download progress into a progress dialog. When the download ends, it closes the
 * dialog and, on success, shares or opens the material in AgendaDetailActivity depending on share,
 * then hides the given view if there is one.
 */
package pl.elnobex.mkonferencja.activities

import android.view.View
import app.base.ProgressDialogFragment
import app.model2.Material
import pl.elnobex.mkonferencja.manager.MaterialDownloader

class ProgressTaskListener(
    val dialog: ProgressDialogFragment,
    val share: Boolean,
    val activity: AgendaDetailActivity,
    val material: Material,
    val view: View?
) : MaterialDownloader.DownloadListener {
    override fun onProgress(text: String?, progress: Int) {
        if (dialog.progressBar != null) dialog.progressBar!!.setProgress(progress)
        if (dialog.messageView != null) dialog.messageView!!
            .setText(text ?: "")
    }

    override fun onComplete(success: Boolean) {
        // Dismissal errors are swallowed so the success handling below still runs.
        try {
            dialog.dismiss()
        } catch (ignore: Exception) {
        }
        if (success) {
            if (share) activity.onShareClick(material)
            else activity.openMaterial(material)
            if (view != null) view.setVisibility(View.GONE)
        }
    }
}
