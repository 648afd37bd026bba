/*
 * Cancels the downloader's running download task when the user confirms cancellation in the
 * progress dialog.
 */
package pl.elnobex.mkonferencja.activities

import app.base.ProgressDialogFragment
import pl.elnobex.mkonferencja.manager.MaterialDownloader

class TaskCancelListener(val downloader: MaterialDownloader) :
    ProgressDialogFragment.CancelListener {
    override fun onConfirm() {
        downloader.downloadTask.cancel(true)
    }
}
