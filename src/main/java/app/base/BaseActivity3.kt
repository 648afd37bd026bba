/*
 * Activity base that tracks at most one ProgressDialog shown through supportFragmentManager,
 * dismisses it in onDestroy, and closes itself on up navigation.
 */
package app.base

import android.annotation.SuppressLint
import androidx.appcompat.app.AppCompatActivity

@SuppressLint("Registered")
open class BaseActivity3 : AppCompatActivity() {
    var progressDialog: ProgressDialog? = null

    fun dismissProgress() {
        try {
            progressDialog?.dismiss()
            progressDialog = null
        } catch (ignored: Exception) {
        }
    }

    fun showProgress(message: String?) {
        // Dismissing first keeps a single tracked dialog; exceptions while showing are swallowed.
        dismissProgress()

        try {
            progressDialog = ProgressDialog()
            progressDialog?.message = message
            progressDialog?.isCancelable = false
            progressDialog?.show(supportFragmentManager, "Dialog")

        } catch (ignored: Exception) {
        }
    }

    fun showDialog(message: String?) = showProgress(message)
    fun dismissDialog() = dismissProgress()

    override fun onDestroy() {
        super.onDestroy()
        dismissProgress()
    }

    override fun onSupportNavigateUp(): Boolean {
        // finish() runs before super, so up navigation always closes this activity.
        finish()
        return super.onSupportNavigateUp()
    }
}
