/*
 * Hosts a camera fragment that scans a code and returns it to the caller as an activity result.
 * The bars are painted black.
 */
package pl.elnobex.mkonferencja.activities

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle

import camera.BaseFragment

import pl.mkonferencja.digitaluniversity.R

import app.base.BaseActivity

class QRActivity : BaseActivity() {
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_from_left_to_center, R.anim.slide_from_center_to_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_qr)
        window?.statusBarColor = Color.BLACK
        supportActionBar?.setBackgroundDrawable(ColorDrawable(Color.BLACK))
        title = getString(R.string.drawer_qr_scanner)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        // On a read, the text goes back under the "code" extra with RESULT_OK, and the activity
        // closes through finish, which plays the slide-out animation.
        BaseFragment().apply {
            onCodeRead = { resultText ->
                val intent = Intent()
                intent.putExtra("code", resultText)
                this@QRActivity.setResult(Activity.RESULT_OK, intent)
                this@QRActivity.finish()
            }
        }.let {
            replaceFragment(it, false, false)
        }
    }

}
