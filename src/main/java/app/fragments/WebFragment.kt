/*
 * Hosts a web page in a pull-to-refresh WebView and passes the page's file-upload requests to a
 * camera/gallery picker. onCreateView builds the binding. onViewCreated then sets up the picker,
 * the refresh listener, the WebView settings and two clients before loading url, so url must be
 * set before the view is created. Page start and finish events drive the refresh spinner. A file
 * chooser request stores its callback in filePathCallback, and the picker callbacks answer it and
 * then clear it.
 */
package app.fragments

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.BaseFragment
import app.binding.WebViewRefreshBinding
import app.media.MediaPicker
import app.media.MediaPicker.PickerCallback as MediaPickerCallback
import androidx.viewbinding.ViewBindings
import app.ui.callbacks.WebViewSettings
import pl.mkonferencja.digitaluniversity.R
import java.io.File
import java.util.UUID

/**
 * Shows a URL in a WebView.
 *
 * The page's `#android-app` element is hidden once the page finishes
 * loading.
 */
class WebFragment : BaseFragment<WebViewRefreshBinding>() {

    // -- Fields -----------------------------------------------------------

    var url: String? = null
    /**
     * Picker opened by FileChooserClient. It is rebuilt on every onViewCreated with a new random
     * JPEG file name.
     */
    var cameraHelper: MediaPicker? = null
    /**
     * Pending WebView upload callback, and only one is held at a time. A new chooser request first
     * answers the old one with null, and each picker outcome that answers it sets it back to null,
     * so it is never invoked twice.
     */
    var filePathCallback: ValueCallback<Array<Uri>>? = null

    // -- Lifecycle --------------------------------------------------------

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_web, container, false)
        // Records which required view is being looked up, so the exception below names the first
        // one that was missing.
        var missingId = R.id.swipeRefreshLayoutWeb
        val refreshLayout = ViewBindings.findChildViewById(view, R.id.swipeRefreshLayoutWeb) as SwipeRefreshLayout?
        if (refreshLayout != null) {
            missingId = R.id.webView
            val webView = ViewBindings.findChildViewById(view, R.id.webView) as WebView?
            if (webView != null) {
                // Both required children were found. The inflated root is cast to RelativeLayout
                // to build the binding.
                val newBinding = WebViewRefreshBinding(view as RelativeLayout, refreshLayout, webView)
                binding = newBinding
                return newBinding.root
            }
        }
        // Reached only when a lookup returned null. For example, if swipeRefreshLayoutWeb exists
        // but webView does not, missingId is R.id.webView by this point.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * JavaScript is enabled below because onPageFinished runs a javascript: URL, and this
     * annotation silences the lint warning about it.
     */
    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Camera helper for file uploads inside the WebView
        cameraHelper = MediaPicker.createFromFragment(
            fragment = this,
            imageFileName = "${UUID.randomUUID()}.jpeg",
            listener = object : MediaPickerCallback {
                override fun onSuccess() {}
                override fun onProgress(progress: Double) {}
                override fun onError() {}
                override fun onImageSaved(image: String?) {
                    val uri = Uri.fromFile(File(image))
                    val results = arrayOf(uri)
                    filePathCallback?.onReceiveValue(results)
                    filePathCallback = null
                }
                // Video is not passed to the page. The upload is answered with null, which WebView
                // treats as a cancelled chooser.
                override fun onVideoRequested() {
                    filePathCallback?.onReceiveValue(null)
                    filePathCallback = null
                }
                override fun onVideoThumbnail(thumbnail: Bitmap?, optimized: String?, thumb: String?) {}
                override fun onProcessingStart() {}
                // Dismissing the picker also cancels the upload, so the page's file input responds
                // again on the next tap.
                override fun onDismiss() {
                    filePathCallback?.onReceiveValue(null)
                    filePathCallback = null
                }
            }
        )

        // Pull-to-refresh reloads the page
        binding?.refreshLayout?.setOnRefreshListener {
            // A reload fires onPageStarted and onPageFinished, which turn the spinner on and off.
            binding?.webView?.reload()
        }

        // Configure WebView
        val settings = binding?.webView?.settings
        // Needed by the javascript: URL injected in onPageFinished.
        settings?.javaScriptEnabled = true
        settings?.domStorageEnabled = true
        settings?.javaScriptCanOpenWindowsAutomatically = true

        // The Safe Browsing setting is applied only from API 26 (O). settings is null when no
        // binding was set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && settings != null) {
            WebViewSettings.enableSafeBrowsing(settings)
        }

        // Must be set before loadUrl below so the first load already drives the spinner and the
        // mailto: handling.
        binding?.webView?.webViewClient = PageWebViewClient()
        binding?.webView?.webChromeClient = FileChooserClient()

        // Show spinner until the page finishes loading
        binding?.refreshLayout?.isRefreshing = true

        // Load the configured URL
        binding?.webView?.loadUrl(url ?: "")
    }

    // -- Page Client ------------------------------------------------------

    /**
     * Hides the `#android-app` element once the page finishes
     * loading, so the web content fills the screen.
     * Also handles `mailto:` intents.
     */
    inner class PageWebViewClient : WebViewClient() {

        /**
         * Runs after every load, including reloads. The spinner is stopped here whether or not the
         * page contains an android-app element.
         */
        override fun onPageFinished(
            view: WebView?,
            url: String?
        ) {
            // Hide the #android-app element
            binding?.webView?.loadUrl(
                "javascript:(function(){ document.getElementById('android-app').style.display='none';})()"
            )
            binding?.refreshLayout?.isRefreshing = false
            super.onPageFinished(view, url)
        }

        /**
         * Turns the spinner on for every navigation, not only for the pull gesture.
         */
        override fun onPageStarted(
            view: WebView?,
            url: String?,
            favicon: Bitmap?
        ) {
            binding?.refreshLayout?.isRefreshing = true
            super.onPageStarted(view, url, favicon)
        }

        /**
         * Returning true stops the WebView from navigating to a mailto: URL and hands it to
         * another app through ACTION_VIEW. Every other URL gets the default handling.
         */
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            // Handle mailto: links via the system mail client
            if (request?.url?.toString()?.startsWith("mailto:") == true) {
                view?.context?.startActivity(
                    Intent(Intent.ACTION_VIEW, request.url)
                )
                return true
            }
            return super.shouldOverrideUrlLoading(view, request)
        }
    }

    // -- File Chooser -----------------------------------------------------

    /**
     * Intercepts file-upload requests from the WebView and forwards
     * them to the camera/gallery picker.
     */
    inner class FileChooserClient : WebChromeClient() {

        override fun onShowFileChooser(
            webView: WebView,
            filePathCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: FileChooserParams
        ): Boolean {
            // WebView expects every chooser callback to be answered, so a still-pending older one
            // is cancelled with null before it is replaced.
            this@WebFragment.filePathCallback?.onReceiveValue(null)
            this@WebFragment.filePathCallback = filePathCallback

            cameraHelper?.showSourceDialog()
            // true tells WebView that the app will answer filePathCallback itself, later, through
            // the picker callbacks.
            return true
        }
    }

    // MainActivity sets the module's parameters through these.
    @JvmName("openUrl") fun setUrl(link: String?) { url = link }

    companion object
}
