/*
 * Renders the first page of the PDF from getPdfFile into a bitmap on the IO dispatcher, sized to
 * photoView's width, and shows it on the main thread. Afterwards the button is shown and the
 * progress indicator hidden, whether or not rendering succeeded.
 */
package app.fragments

import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun CertFragment.loadPdf() {
    try {
        withContext(Dispatchers.IO) {
            val pfd = ParcelFileDescriptor.open(
                getPdfFile(),
                ParcelFileDescriptor.MODE_READ_ONLY
            )
            val renderer = try { PdfRenderer(pfd) } catch (e: Exception) { pfd.close(); throw e }
            val page = try { renderer.openPage(0) } catch (e: Exception) { renderer.close(); pfd.close(); throw e }
            try {
                // Falls back to 720 when the binding or photoView is missing; a width of 0 makes
                // createBitmap throw, which the catch absorbs.
                val width = if (binding != null) {
                    binding?.photoView?.width ?: 720
                } else {
                    720
                }
                // Height keeps the page's aspect ratio: a 720-wide view and a 612x792 page give 720 /
                // 612 * 792 = 931.7, truncated to 931.
                val bitmap = Bitmap.createBitmap(
                    width,
                    (width.toFloat() / page.width * page.height).toInt(),
                    Bitmap.Config.ARGB_8888
                )
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                // The view must be updated on the main thread, so only this step leaves the IO
                // dispatcher.
                withContext(Dispatchers.Main) { binding?.photoView?.setImageBitmap(bitmap) }
            } finally {
                page.close()
                renderer.close()
                pfd.close()
            }
        }
    } catch (e: Exception) {
        // Rendering failures are ignored; the controls below are restored either way.
    }
    if (binding != null) {
        binding!!.button.visibility = View.VISIBLE
        binding!!.progressIndicator.visibility = View.GONE
    }
}

/** Runs once the certificate PDF is in place: renders it into the fragment (loadPdf). */
class CertFileReadyCoroutine(private val fragment: CertFragment) {
    suspend fun run() = fragment.loadPdf()
}
