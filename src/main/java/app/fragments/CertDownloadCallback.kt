/*
 * Copies the finished PDF into the temp folder under the given name, then runs
 * CertFileReadyCoroutine in the fragment's lifecycleScope.
 */
package app.fragments

import androidx.lifecycle.lifecycleScope
import java.io.File
import java.io.IOException
import kotlin.io.copyTo
import kotlinx.coroutines.launch

class CertDownloadCallback(private val fragment: CertFragment) : CertFragment.DownloadListener {
    override fun onComplete(s: String) {
        val sourceFile: File = fragment.getPdfFile()
        val tempDir = File(fragment.activity?.filesDir, "temp").canonicalFile
        val destinationFile: File = File(fragment.activity?.filesDir, "/temp/$s")
        // Rejects names that resolve outside temp. For example, s = "../a.pdf" resolves to
        // filesDir/a.pdf, so an IOException is thrown and nothing is copied.
        if (!destinationFile.canonicalPath.startsWith(tempDir.path + File.separator)) {
            throw IOException("Invalid file name: $s")
        }
        sourceFile.copyTo(destinationFile, overwrite = true)
        fragment.lifecycleScope.launch {
            CertFileReadyCoroutine(fragment).run()
        }
    }

    override fun onProgress() {
    }
}
