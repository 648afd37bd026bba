package app.ui.results

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.fragments.AuthFragment

/**
 * Takes the result of the sign-up screen: the e-mail it registered goes into the login field.
 */
class KeyboardInputListener(private val fragment: AuthFragment) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        val email = result.data?.getStringExtra("email")
        if (result.resultCode == Activity.RESULT_OK && email != null) {
            fragment.binding?.emailEditText?.setText(email)
        }
    }
}
