/*
 * Runs a sign-in form whose behaviour comes from a Conference or, when none is given, a
 * ConferenceGroup, both handed in through newInstance before the view exists. onViewCreated copies
 * mode, registration type, regulation flag and form type from whichever source is set, then shows
 * or hides the access-code field, regulation checkbox and register card and attaches numbered
 * click listeners that receive this fragment. The form type decides whether the login field takes
 * free text or a phone number, and sendAccessCode reuses it to normalise phone numbers. Requests
 * go through UserApi with callback objects built around this fragment, which then report through
 * methods such as hideProgress and showError.
 */
package app.fragments

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import app.base.BaseFragment
import app.binding.LoginFormBinding2 as LoginBinding
import app.dialogs.InfoDialogFragment
import app.util.StringUtils
import app.util.CollectionUtils
import app.util.LinkOpener
import app.model2.Conference
import app.model2.ConferenceGroup
import app.network.UserApi
import app.util.ViewTintUtils
import app.ui.callbacks.ClickActionListener
import app.ui.dispatch.ClickDispatcher
import app.ui.dispatch.ColorClickListener
import app.ui.dispatch.ClickListenerA
import app.ui.dispatch.ShareClickListener
import app.ui.listeners.PasswordSetListener
import app.ui.results.KeyboardInputListener
import kotlinx.coroutines.launch
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.manager.ApiManager
import pl.elnobex.mkonferencja.manager.ConferenceManager

class AuthFragment : BaseFragment<LoginBinding>() {
    /**
     * Only the ConferenceGroup branch of onViewCreated fills this, so it keeps its initial value
     * whenever a Conference was supplied.
     */
    private var privacyPolicy: String = ""
    /**
     * Consulted only when args is null; args wins for every setting and for the regulation text.
     */
    private var group: ConferenceGroup? = null
    private var args: Conference? = null
    /**
     * Assigned in onViewCreated; reading it, directly or through registerLauncher, before then
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var resultLauncher: ActivityResultLauncher<Intent>
    /**
     * Tint for the sign-in button; stays 0 unless set by newInstance.
     */
    private var textColor = 0
    private var showRegulations = false
    /**
     * A value set by a caller before the view is created is kept; only a null is replaced by the
     * active group GUID.
     */
    var accessToken: String? = null
    /**
     * Tint for the sign-up button and text colour for the password and resend-email buttons.
     */
    private var tintColor = 0
    /**
     * Public and overwritten in onViewCreated whenever args or group is present; with neither, all
     * these settings keep their defaults of 0 or false.
     */
    var mode = 0
    private var registrationType = 0
    var formType = 0

    /**
     * Runs the clearing in lifecycleScope, so it is cancelled if the fragment's lifecycle is
     * destroyed before it finishes.
     */
    fun launchCoroutine() {
        lifecycleScope.launch {
            ClearActiveConferenceCoroutine().clear()
        }
    }

    /**
     * The dialog's PasswordSetListener receives the same formType and email so its callback can
     * act on them; the dialog is shown on the parent fragment manager under the tag "Dialog".
     */
    fun showPasswordSetDialog(formType: Int, email: String) {
        try {
            val message: String = when (formType) {
                0 -> {
                    getString(R.string.password_set)
                }
                else -> {
                    getString(R.string.password_set)
                }
            }
            val listener: PasswordSetListener = PasswordSetListener(this, formType, email)
            val dialogFragment = InfoDialogFragment().also {
                it.listener = listener
                it.message = message
            }
            dialogFragment.show(parentFragmentManager, "Dialog")
        } catch (e: Exception) {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Kept in the inherited binding field; the other methods reach views through binding?. and
        // so do nothing once it is null.
        binding = LoginBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Results of activities started through resultLauncher are delivered to
        // KeyboardInputListener with this fragment.
        resultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            KeyboardInputListener(this),
        )
        if (this.accessToken == null) {
            this.accessToken = ConferenceManager.getActiveGroupGuid(false)
        }
        // Precedence: a Conference overrides the group entirely, so for example a group's
        // showRegulations of true is ignored when a Conference with false is present.
        if (args != null) {
            mode = args!!.mode
            registrationType = args!!.registrationType
            showRegulations = args!!.showRegulations
            formType = args!!.formType
        } else if (group != null) {
            mode = group!!.mode
            registrationType = group!!.registrationType
            showRegulations = group!!.showRegulations
            privacyPolicy = group!!.privacyPolicy
            formType = group!!.formType
        }
        // Modes 4 and 5 ask for an access code
        if (mode == 4 || mode == 5) {
            binding?.textInputLayoutAccessCode?.visibility = View.VISIBLE
        }
        binding?.run {
            // Each button's listener gets its own numeric id plus this fragment, and the listener
            // acts on it through that pair.
            buttonSignIn.setOnClickListener(ShareClickListener(21, this@AuthFragment))
            ViewTintUtils.applyTint(buttonSignIn, textColor)
            ViewTintUtils.applyTint(buttonSignUp, tintColor)
        }
        // Regulation text from the Conference is used first; the group's text is only tried when
        // no Conference exists, so an empty Conference text does not fall back to the group's.
        if (StringUtils.isNotEmpty(args?.regulationText)) {
            setupRegulation(args?.regulationUrl, args?.regulationText)
        }
        if (args == null && StringUtils.isNotEmpty(group?.regulationText)) {
            setupRegulation(group?.regulationUrl, group?.regulationText)
        }
        // With regulations off, both the register card and the login title disappear, leaving only
        // the sign-in part.
        if (!showRegulations) {
            binding?.cardViewRegister?.visibility = View.GONE
            binding?.textViewLoginTitle?.visibility = View.GONE
        }
        binding?.buttonSignUp?.setOnClickListener(
            ColorClickListener(
                18, this,
            ),
        )
        binding?.buttonResendEmail?.setOnClickListener(
            ClickListenerA(
                15, this,
            ),
        )
        binding?.buttonPassword?.setOnClickListener(
            ClickDispatcher(
                17, this,
            ),
        )
        binding?.run {
            buttonPassword.setTextColor(tintColor)
            buttonResendEmail.setTextColor(tintColor)
            emailEditText.addTextChangedListener(
                object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit

                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit

                    // Clears the enclosing TextInputLayout's error as soon as the user edits the
                    // field, and only when an error is currently shown.
                    override fun afterTextChanged(editable: Editable) {
                        if (CollectionUtils.findTextInputLayout(binding?.emailEditText)
                                ?.getError() != null
                        ) {
                            CollectionUtils.findTextInputLayout(binding?.emailEditText)?.setError(null)
                        }
                    }
                },
            )
            // 2: e-mail or phone number, 1: phone number only
            when (formType) {
                // Plain text with no variation so both addresses and numbers can be typed; the
                // helper text still explains phone number format.
                2 -> {
                    emailEditText.inputType = InputType.TYPE_CLASS_TEXT

                    CollectionUtils.findTextInputLayout(binding?.emailEditText)
                        ?.setHint(getString(R.string.email_or_phone))

                    CollectionUtils.findTextInputLayout(binding?.emailEditText)
                        ?.setHelperText(getString(R.string.help_phone_number))
                }
                // TYPE_CLASS_PHONE brings up the phone keypad; any other form type leaves the
                // field's layout-defined input type, hint and helper text unchanged.
                1 -> {
                    emailEditText.inputType = InputType.TYPE_CLASS_PHONE

                    CollectionUtils.findTextInputLayout(binding?.emailEditText)
                        ?.setHint(getString(R.string.prompt_phoneNumber))

                    CollectionUtils.findTextInputLayout(binding?.emailEditText)
                        ?.setHelperText(getString(R.string.help_phone_number))
                }
            }
        }
    }

    /**
     * Resets all three input errors at once, typically before a new attempt so stale messages do
     * not remain.
     */
    fun clearErrors() {
        binding?.textInputLayoutEmail?.error = null
        binding?.textInputLayoutPassword?.error = null
        binding?.textInputLayoutAccessCode?.error = null
    }

    /**
     * Code 0 is checked first, then 1009, then 1018, and the first match wins; a response with
     * code 0 shows the connection message even if it also carries 1018, and unmatched codes get
     * the generic error.
     */
    fun showError(errorResponse: ApiManager.ApiResponse) {
        var errorMessage = getString(R.string.error)
        if (errorResponse.code == 0) {
            errorMessage = getString(R.string.error_connection)
        } else if (errorResponse.hasErrorCode(1009)) {
            errorMessage = getString(R.string.error_access_denied)
        } else if (errorResponse.hasErrorCode(1018)) {
            errorMessage = getString(R.string.error_incorrect_code)
        }
        LinkOpener.showMessage(this, errorMessage)
    }

    fun requestCode() {
        val api = UserApi(activity)
        api.refreshUser(SyncCallback(this))
    }

    /**
     * Example with formType 1: "48123456789" is sent as "+48123456789", while "+48123456789" is
     * left as is; with formType 2 the value is sent exactly as typed.
     */
    fun sendAccessCode(emailOrphone: String, formType: Int) {
        var emailOrphone: String = emailOrphone
        // Phone numbers are sent with a leading "+"
        if (formType == 1) {
            val startsWithPlus: Boolean = emailOrphone.startsWith("+")
            if (!startsWithPlus) {
                emailOrphone = "+$emailOrphone"
            }
        }

        val message = getString(R.string.sending)
        // Progress is shown before the request starts, and the VerificationCallback gets the
        // normalised value, not the raw input.
        showProgress(message)
        val api = UserApi(getActivity())
        api.resetPassword(
            formType,
            emailOrphone,
            VerificationCallback(this, formType, emailOrphone),
        )
    }

    /**
     * Empty text hides the checkbox and the regulation link and returns early, leaving sign-in
     * enabled; otherwise sign-in starts disabled and the checkbox listener built with this
     * fragment governs it from then on.
     */
    private fun setupRegulation(regulationUrl: String?, regulationText: String?) {
        if (StringUtils.isEmpty(regulationText)) {
            binding?.checkBoxConfirm?.visibility = View.GONE
            binding?.buttonRegCheckBox?.visibility = View.GONE
            return
        }
        binding?.checkBoxConfirm?.visibility = View.VISIBLE
        binding?.checkBoxConfirm?.text =
            if (TextUtils.isEmpty(regulationText)) getString(R.string.accept_regulation) else regulationText
        binding?.run {
            buttonSignIn.isEnabled = false
            checkBoxConfirm.setOnCheckedChangeListener(ViewEnableOnCheckListener(this@AuthFragment))
            // Wrapping the label in <u> makes fromHtml render it underlined so it reads as a link.
            buttonRegCheckBox.text =
                StringUtils.fromHtml("<u>" + getString(R.string.menu_main_regulation) + "</u>")
            // The link stays hidden without a URL, yet still gets a listener carrying an empty
            // string in place of the null URL.
            buttonRegCheckBox.visibility =
                if (StringUtils.isEmpty(regulationUrl)) View.GONE else View.VISIBLE
            buttonRegCheckBox.setOnClickListener(
                ClickActionListener(
                    11, this@AuthFragment,
                    regulationUrl.orEmpty(),
                ),
            )
        }
    }

    // The sign-up button's dispatcher reads the registration settings under these names.
    val registerType get() = registrationType
    val privacy get() = privacyPolicy
    val conference get() = args
    /**
     * Declared nullable but backed by the lateinit field, so it never returns null and throws
     * before onViewCreated.
     */
    val registerLauncher: ActivityResultLauncher<Intent>? get() = resultLauncher

    companion object {
        /**
         * Static forwarder so code holding only the fragment reference can trigger requestCode.
         */
        fun requestCode(fragment: AuthFragment) = fragment.requestCode()

        /**
         * Values are stored directly on the instance and read in onViewCreated; config and
         * conference may both be null, in which case every setting falls back to its default.
         */
        fun newInstance(config: ConferenceGroup?, conference: Conference?, textColor:Int, tintColor:Int): AuthFragment {
            val fragment = AuthFragment()
            fragment.group = config
            fragment.args = conference
            fragment.textColor = textColor
            fragment.tintColor = tintColor
            return fragment
        }
    }
}
