/*
 * Shows an embedded video player, passed in as HTML markup, inside a WebView with a chat button
 * overlay. onCreate binds the views by hand, sets up the WebView, rewrites the markup's fixed
 * width and height to 100%, and loads it. For Twitch embeds the page is loaded with a base URL
 * taken from the markup's parent parameter. WebClient drives the refresh spinner while each page
 * loads.
 */
package pl.elnobex.mkonferencja.activities

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.callbacks.ChatActivity2
import app.ui.callbacks.WebViewSettings
import com.google.android.material.floatingactionbutton.FloatingActionButton
import app.binding.ActivityVideoWebBinding
import androidx.viewbinding.ViewBindings
import pl.mkonferencja.digitaluniversity.R
import java.util.regex.Pattern

class VideoWebActivity : ChatActivity2() {
    /**
     * Shows the spinner for the whole of each page load and hides it once the page finishes;
     * swiping is turned off in onCreate, so this is the only thing that moves it.
     */
    inner class WebClient : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            binding.swipeRefreshLayoutWeb.isRefreshing = false
            super.onPageFinished(view, url)
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            binding.swipeRefreshLayoutWeb.isRefreshing = true
            super.onPageStarted(view, url, favicon)
        }
    }

    /**
     * The slide animation is set after super.finish so it replaces the default exit transition.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(
            pl.mkonferencja.digitaluniversity.R.anim.slide_from_left_to_center,
            pl.mkonferencja.digitaluniversity.R.anim.slide_from_center_to_right,
        )
    }

    /**
     * Assigned in onCreate; WebClient reads it, so it must be set before any page load starts.
     */
    lateinit var binding: ActivityVideoWebBinding

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        val view = layoutInflater.inflate(R.layout.activity_video_web, null, false)
        // Id of the first child view that could not be found in the layout
        var missingId = R.id.buttonChat
        // Each lookup first stores its id in missingId, then returns null from the block if the
        // view is absent, so the exception names the first missing view.
        binding = run inflate@{
            val buttonChat = ViewBindings.findChildViewById<android.view.View>(view, R.id.buttonChat) as FloatingActionButton?
                ?: return@inflate null
            missingId = R.id.container
            val container = ViewBindings.findChildViewById<android.view.View>(view, R.id.container) as FragmentContainerView?
                ?: return@inflate null
            missingId = R.id.swipeRefreshLayoutWeb
            val swipeRefreshLayoutWeb = ViewBindings.findChildViewById<android.view.View>(view, R.id.swipeRefreshLayoutWeb) as SwipeRefreshLayout?
                ?: return@inflate null
            missingId = R.id.textViewChatCount
            val textViewChatCount = ViewBindings.findChildViewById<android.view.View>(view, R.id.textViewChatCount) as TextView?
                ?: return@inflate null
            missingId = R.id.viewChat
            val viewChat = ViewBindings.findChildViewById<android.view.View>(view, R.id.viewChat) as ConstraintLayout?
                ?: return@inflate null
            missingId = R.id.webView
            val webView = ViewBindings.findChildViewById<android.view.View>(view, R.id.webView) as WebView?
                ?: return@inflate null
            ActivityVideoWebBinding(
                view as ConstraintLayout,
                buttonChat,
                container,
                swipeRefreshLayoutWeb,
                textViewChatCount,
                viewChat,
                webView
            )
        } ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        // The content view is set before super.onCreate runs.
        setContentView(view)
        super.onCreate(savedInstanceState)

        // Turning this off stops pull-to-refresh while WebClient can still show the indicator.
        binding.swipeRefreshLayoutWeb.isEnabled = false

        val webSettings = binding.webView.settings
        webSettings.javaScriptEnabled = true
        webSettings.setDomStorageEnabled(true)
        binding.webView.setBackgroundColor(Color.TRANSPARENT)

        // The safe browsing setting is only applied on API 26 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WebViewSettings.enableSafeBrowsing(webSettings)
        }

        binding.webView.webViewClient = WebClient()
        // Stretch the embedded player's fixed size to fill the view
        var data = intent.getStringExtra("data")?.let {
            // Only quoted, all-digit values match, so width='560' becomes width="100%" but
            // width="50%" is left as it is.
            val patternWidth = Pattern.compile("width=[\"'][0-9]+[\"']", Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE)
            val matcherWidth = patternWidth.matcher(it)
            val res = matcherWidth.replaceAll("width=\"100%\"")

            val patternHeight = Pattern.compile("height=[\"'][0-9]+[\"']", Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE)
            val matcherHeight = patternHeight.matcher(res)
            // If the "data" extra is absent, data is null and the else branch below puts the text
            // null in the body.
            return@let matcherHeight.replaceAll("height=\"100%\"")
        }

        // For Twitch embeds the value of the parent parameter is used as the base URL
        var urlString = ""
        if (data?.contains("player.twitch.tv/") == true) {
            val start = data.indexOf("parent=")
            val parentPart = data.substring(start)
            urlString = parentPart.substring(0, parentPart.indexOfFirst { it == '"' }).replace("parent=", "")
            if (!urlString.startsWith("http")) {
                urlString = "https://$urlString"
            }
        }

        if (urlString.isNotEmpty()) {
            // In this branch, allowfullscreen="true" is turned off before loading.
            val youtubeFullScreenFixed = data?.replace("allowfullscreen=\"true\"", "allowfullscreen=\"false\"")
            // The same value is used as the base URL and the history URL, so the page's origin is
            // the host named in the parent parameter.
            binding.webView.loadDataWithBaseURL(
                urlString,
                "<html><body>$youtubeFullScreenFixed</body></html>",
                "text/html",
                "utf-8",
                urlString
            )
        }
        else {
            // Without a base URL the markup loads with no site origin.
            binding.webView.loadData("<html><body>$data</body></html>", "text/html", "utf-8")
        }

    }
}
