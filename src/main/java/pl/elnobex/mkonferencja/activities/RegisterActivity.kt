package pl.elnobex.mkonferencja.activities

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import app.base.BaseActivity
import app.fragments.RegisterFragment
import pl.mkonferencja.digitaluniversity.R

/**
 * Sign-up: hosts RegisterFragment with the e-mail and password typed on the login screen. Once
 * the account is registered, the e-mail goes back to the login screen as the "email" extra.
 */
class RegisterActivity : BaseActivity(), RegisterFragment.OnHeadlineSelectedListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        title = getString(R.string.register_user)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val fragment = RegisterFragment()
        fragment.emailText = intent.getStringExtra("email")
        fragment.passwordText = intent.getStringExtra("password")
        fragment.viewMode = intent.getIntExtra("registerType", 0)
        // The privacy policy text, opened from the form.
        fragment.privacyText = intent.getStringExtra("privacy")
        fragment.headerColor = getPrimaryColor()
        fragment.buttonColor = getAccentColor()
        replaceFragment(fragment, false, false)
    }

    override fun onHeadlineSelected(event: String) {
        setResult(RESULT_OK, Intent().putExtra("email", event))
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_from_left_to_center, R.anim.slide_from_center_to_right)
    }
}
