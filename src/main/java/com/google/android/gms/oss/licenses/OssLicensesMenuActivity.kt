package com.google.android.gms.oss.licenses

import android.os.Bundle
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * Stand-in for Play services' licence screen (play-services-oss-licenses is not served here):
 * shows the third-party licence notices that the build packs as the raw resource
 * `third_party_licenses`, the name the oss-licenses plugin gives them.
 */
class OssLicensesMenuActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "Open source licenses"
        val text = TextView(this)
        val padding = (16 * resources.displayMetrics.density).toInt()
        text.setPadding(padding, padding, padding, padding)
        val id = resources.getIdentifier("third_party_licenses", "raw", packageName)
        if (id != 0) {
            text.text = resources.openRawResource(id).bufferedReader().use { it.readText() }
        }
        val scroll = ScrollView(this)
        scroll.addView(text)
        setContentView(scroll)
    }
}
