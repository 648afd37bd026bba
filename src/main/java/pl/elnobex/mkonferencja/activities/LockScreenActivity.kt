/*
 * Shows a PIN screen whose finish() calls do nothing until onStop has run, after which the
 * activity ends itself. Whether a PIN is already stored decides which input fields are visible,
 * and that answer is shared with the confirm button's listener.
 */
package pl.elnobex.mkonferencja.activities

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.ui.callbacks.PinConfirmClickListener as PinClickListener
import app.ui.dispatch.ClickDispatcher
import kotlin.jvm.internal.Ref
import app.binding.LockScreenBinding as ActivityLockScreenBinding
import pl.elnobex.mkonferencja.manager.SecurePreferences

class LockScreenActivity : AppCompatActivity() {

    lateinit var binding: ActivityLockScreenBinding
    var finishAllowed = false

    // Finish requests are ignored until the screen has been stopped
    override fun finish() {
        if (finishAllowed)
        {
            super.finish()
            return
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLockScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val prefs = SecurePreferences("publicConfig", false)
        // A mutable holder rather than a plain Boolean, so PinClickListener receives the same
        // object that is set just below.
        val hasPin: Ref.BooleanRef = Ref.BooleanRef()
        val pin = prefs.getString("pin", "").orEmpty()
        // A missing stored value becomes empty through orEmpty, which leaves both extra input
        // layouts visible and hasPin false.
        if (pin != "") {
            binding.textInputLayout1.visibility = View.GONE
            binding.textInputLayout2.visibility = View.GONE
            hasPin.element = true;
        }

        binding.buttonPinClose.setOnClickListener(ClickDispatcher(6, this))
        binding.buttonPin.setOnClickListener(
            PinClickListener(this, hasPin, prefs))

    }

    override fun onResume() {
        super.onResume()

        binding.editTextPin.clearFocus()
        binding.editTextPin2.clearFocus()
    }

    override fun onStop() {
        super.onStop()
        // Must be set before finish(), or the override above would ignore the call and the stopped
        // screen would stay alive.
        finishAllowed = true
        finish()
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
