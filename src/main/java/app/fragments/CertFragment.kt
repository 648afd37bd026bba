/*
 * The certificate module (#37). When the user has a certificate, CertRefreshCoroutine downloads
 * the PDF from <userUrl>/certificate.json into getPdfFile(); the first page is then rendered into
 * photoView (CertFileReadyCoroutine) and the button opens the file in a PDF viewer
 * (ActivityClickListener 14). Without a certificate the empty text is shown.
 */
package app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import app.base.BaseFragment
import app.binding.EmptyViewBinding
import app.binding.PhotoViewBinding
import app.network.UserApi
import app.ui.dispatch.ActivityClickListener
import com.google.android.material.button.MaterialButton
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.jsibbold.zoomage.ZoomageView
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import kotlinx.coroutines.launch
import pl.elnobex.mkonferencja.manager.ApiManager
import pl.mkonferencja.digitaluniversity.R

class CertFragment : BaseFragment<PhotoViewBinding>() {

    /** Told when the whole PDF is written (with the name to keep it under) and after each chunk. */
    interface DownloadListener {
        fun onComplete(s: String)
        fun onProgress()
    }

    /** Fetches a URL with the session's authorisation, on the calling thread, and hands the body to [writer]. */
    class PdfDownloader(private val api: ApiManager, private val writer: PdfWriter) {
        fun downloadPdf(url: String) {
            api.get(url).execute().use { response ->
                val body = response.body
                if (!response.isSuccessful || body == null) throw IOException("HTTP " + response.code)
                writer.write(body.byteStream())
            }
        }
    }

    /** Writes a stream into [output], closes it, then reports to [listener]. */
    class PdfWriter(private val output: FileOutputStream, private val listener: DownloadListener) {
        fun write(input: InputStream) {
            output.use { out ->
                val buffer = ByteArray(8192)
                var count = input.read(buffer)
                while (count >= 0) {
                    out.write(buffer, 0, count)
                    listener.onProgress()
                    count = input.read(buffer)
                }
            }
            listener.onComplete("certificate.pdf")
        }
    }

    /** The downloaded certificate, in the temp folder that CertRefreshDataCoroutine creates. */
    fun getPdfFile(): File = File(requireActivity().filesDir, "temp/cert.pdf")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_cert, container, false) as ConstraintLayout
        binding = PhotoViewBinding(
            view,
            view.findViewById<MaterialButton>(R.id.button),
            EmptyViewBinding.bind(view.findViewById<TextView>(R.id.emptyState)),
            view.findViewById<ZoomageView>(R.id.photoView),
            view.findViewById<CircularProgressIndicator>(R.id.progressIndicator)
        )
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.button?.setOnClickListener(ActivityClickListener(14, this))
        if (!UserApi.hasCertificate()) {
            binding?.emptyState?.textView?.setText(R.string.empty)
            binding?.emptyState?.root?.visibility = View.VISIBLE
            return
        }
        lifecycleScope.launch { CertRefreshCoroutine(this@CertFragment).run() }
    }
}
