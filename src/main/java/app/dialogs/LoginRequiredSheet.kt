/*
 * Bottom sheet telling the user a login is needed, with one login button tinted in the conference
 * accent colour, or in accent2 when no colour is configured. The button's clicks go to a listener
 * object that receives this sheet, and onLoginClick does nothing unless it is set.
 */
package app.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.ui.dispatch.ColorClickListener
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import app.util.ViewTintUtils

class LoginRequiredSheet : BottomSheetDialogFragment() {
    var onLoginClick: () -> Unit = LoginDefaultAction

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_login_required, container, false)

        val buttonLogin: Button = view.findViewById(R.id.buttonDialogLogin)
        // MKApp.instance must not be null here, or creating the view throws.
        val accentColor = MKApp.instance!!.conferenceConfig?.accentColor
            ?: ContextCompat.getColor(MKApp.instance!!, R.color.accent2)
        ViewTintUtils.tintBackground(buttonLogin, accentColor)

        buttonLogin.setOnClickListener(ColorClickListener(12, this))

        return view
    }

    companion object {
    }
}
