/*
 * Shows HTML text from the launching Intent in a WebView, under a toolbar tinted with the
 * conference color. onCreate inflates the layout and looks up the toolbar first, then the WebView.
 * Only when both are found does it build the binding and set the content view; otherwise it throws
 * a NullPointerException that names the first view it could not find. Closing slides the screen
 * down and out.
 */
package pl.elnobex.mkonferencja.activities

import android.os.Bundle
import android.webkit.WebView
import androidx.constraintlayout.widget.ConstraintLayout
import app.base.BaseActivity
import app.binding.WebBinding
import com.google.android.material.appbar.MaterialToolbar
import androidx.core.content.ContextCompat
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import app.util.StringUtils
import androidx.viewbinding.ViewBindings as ViewLookup

class WebActivity : BaseActivity() {
    private lateinit var binding: WebBinding

    override fun finish() {
        super.finish()

        overridePendingTransition(R.anim.empty, R.anim.slide_out_bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_web, null, false)
        // Id of the view that is looked up, reported if it is missing from the layout
        var missingId = R.id.materialToolbar
        val toolbar = ViewLookup.findChildViewById(view, R.id.materialToolbar) as MaterialToolbar?
        if (toolbar != null) {
            // missingId moves forward before each lookup, so the error at the end names the view
            // that was actually missing.
            missingId = R.id.webView
            val webView = ViewLookup.findChildViewById(view, R.id.webView) as WebView?
            if (webView != null) {
                val layout = view as ConstraintLayout
                binding = WebBinding(layout, toolbar, webView)
                setContentView(layout)

                (binding.toolbar as MaterialToolbar).setBackgroundColor(
                    MKApp.instance!!.conferenceConfig?.primaryColor
                        ?: ContextCompat.getColor(MKApp.instance!!, R.color.primary)
                )

                setSupportActionBar(binding.toolbar as MaterialToolbar)

                supportActionBar?.setDisplayHomeAsUpEnabled(true)
                supportActionBar?.show()

                title = intent?.getStringExtra("title")

                // Without a "detail" extra, the WebView stays empty.
                intent?.getStringExtra("detail")?.let {
                    (binding.webView as WebView).loadDataWithBaseURL(null, StringUtils.prepareHtml(it), "text/html", "utf-8", null)
                }
                // Returning here skips the missing-view error below.
                return
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
