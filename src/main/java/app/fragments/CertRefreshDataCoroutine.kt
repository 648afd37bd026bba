/*
 * Downloads the certificate after a 300 ms pause. It makes sure the temp folder exists, then
 * streams the PDF into the fragment's PDF file through PdfDownloader and PdfWriter, and
 * CertDownloadCallback handles completion. Any exception is printed, and CertRefreshErrorCoroutine
 * then runs on the main thread.
 */
package app.fragments

import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import pl.elnobex.mkonferencja.MKApp

class CertRefreshDataCoroutine(private val fragment: CertFragment) {
    suspend fun run() {
        delay(300)
        var pdfStream: FileOutputStream? = null
        try {
            val tempDir = File(fragment.activity?.filesDir, "temp")
            if(!tempDir.exists()) {
                tempDir.mkdir()
            }
            pdfStream = FileOutputStream(fragment.getPdfFile())
            val downloader = CertFragment.PdfDownloader(
                MKApp.instance!!.eventManager,
                CertFragment.PdfWriter(
                    pdfStream,
                    CertDownloadCallback(fragment)
                )
            )
            val userSession = MKApp.instance!!.userSession
            // The URLs are checked before userUrl is read, so the request is built from a checked
            // base URL.
            userSession.ensureValidUrls()
            downloader.downloadPdf(userSession.userUrl + "/certificate.json")
        } catch (e: Exception) {
            e.printStackTrace()
            pdfStream?.let { runCatching { it.close() } }
            // The error path touches views, so it switches back to the main thread.
            withContext(Dispatchers.Main) {
                CertRefreshErrorCoroutine(fragment).run()
            }
        }
    }
}
