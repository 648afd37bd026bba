/*
 * Inflates the feedback layout, checks that its required views are present, and wraps the root and
 * three of those views into the binding held by the base fragment. onCreateView must store that
 * binding before onViewCreated runs, because every step there reads it through safe calls and
 * silently does nothing when it is null. onViewCreated then starts the submit button disabled and
 * tinted, hands its clicks to a ClickDispatcher, and enables it only while the watched input holds
 * text.
 */
package app.fragments

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.base.BaseFragment
import app.binding.LoginFormBinding
import app.util.ViewTintUtils
import app.ui.dispatch.ClickDispatcher
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import pl.mkonferencja.digitaluniversity.R

class FeedbackFragment : BaseFragment<LoginFormBinding>() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_feedback, container, false)

        // Each lookup fails at once with the resource name of the missing id, rather than leaving
        // a null view to fail later.
        val buttonSendFeedback = view.findViewById<MaterialButton>(R.id.buttonSendFeedback)
            ?: throw missingView(view, R.id.buttonSendFeedback)
        val editTextFeedback = view.findViewById<TextInputEditText>(R.id.editTextFeedback)
            ?: throw missingView(view, R.id.editTextFeedback)
        val editTextFeedbackEmail = view.findViewById<TextInputEditText>(R.id.editTextFeedbackEmail)
            ?: throw missingView(view, R.id.editTextFeedbackEmail)
        // These three lookups only assert that the views exist; their results are discarded.
        view.findViewById<LinearLayout>(R.id.linearFeddback)
            ?: throw missingView(view, R.id.linearFeddback)
        view.findViewById<TextView>(R.id.textViewFeedback1)
            ?: throw missingView(view, R.id.textViewFeedback1)
        view.findViewById<TextView>(R.id.textViewFeedback2)
            ?: throw missingView(view, R.id.textViewFeedback2)

        // The cast assumes the root of fragment_feedback is a RelativeLayout and throws
        // ClassCastException otherwise.
        val feedbackBinding = LoginFormBinding(
            view as RelativeLayout,
            buttonSendFeedback,
            editTextFeedback,
            editTextFeedbackEmail
        )

        binding = feedbackBinding
        return view
    }

    // Error raised when a view required by the layout is absent
    private fun missingView(view: View, id: Int): NullPointerException =
        NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The text watcher fires only when the text changes, so without this line the button would
        // stay enabled on a form that has not been touched.
        binding?.submitButton?.isEnabled = false

        // Falls back to black when settings or its accent colour is null.
        binding?.submitButton?.let { button ->
            ViewTintUtils.tint(button, settings?.accentColor ?: Color.BLACK)
        }

        // The code 16 and this fragment are passed to the dispatcher as they are.
        binding?.submitButton?.setOnClickListener(ClickDispatcher(16, this))

        binding?.usernameInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Null or length 0 gives false; typing "a" enables the button and deleting it
                // disables it again. Whitespace counts as text.
                binding?.submitButton?.isEnabled = (s?.length ?: 0) > 0
            }
        })
    }

    companion object {
    }
}
