/*
 * Shows a registration form with email, password, nickname or first and last name, an avatar and a
 * privacy consent checkbox. The host activity must implement OnHeadlineSelectedListener, because
 * onAttach enforces it, and it receives the email text when the register button is tapped. The
 * host sets the public fields before the view is created: viewMode picks which name fields are
 * visible, the colors tint the header and button, and emailText and passwordText prefill the
 * inputs. onCreateView binds the views by hand and throws on the first missing one. onViewCreated
 * then wires a square-crop avatar picker, a nickname filter and the consent-driven button.
 */
package app.fragments

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.text.InputFilter
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.base.BaseFragment
import app.binding.RegisterBinding
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import app.media.ImageUtils
import app.media.MediaPicker
import app.ui.clicks.ClickDispatcher
import pl.mkonferencja.digitaluniversity.R
import app.util.tintButton
import androidx.viewbinding.ViewBindings

class RegisterFragment() : BaseFragment<RegisterBinding>() {
    // Callback the host activity has to implement
    var headlineListener: OnHeadlineSelectedListener? = null
    /**
     * The single callback the host gets. Its argument is the email field's text, not a headline.
     */
    interface OnHeadlineSelectedListener {
        fun onHeadlineSelected(event: String)
    }

    /**
     * Set to the picked file's path when an image is saved and reset to null when it is removed.
     */
    public var avatarPath: String? = null
    public var privacyText: String? = null

    /**
     * 0 shows the nickname field. Any other value hides it and shows the first and last name
     * fields.
     */
    public var viewMode: Int = 0
    /**
     * Used only in onViewCreated. A change made later takes effect only when the view is created
     * again.
     */
    public var headerColor: Int = 0
    public var buttonColor: Int = 0

    /**
     * Copied into the inputs once in onViewCreated. Later edits in the fields do not flow back
     * into these fields.
     */
    public var emailText: String? = null
    public var passwordText: String? = null

    /**
     * Created in onViewCreated, so an avatar click can only reach it after that. The call uses ?.
     * regardless.
     */
    var imagePicker: MediaPicker? = null

    /**
     * A context that does not implement the interface makes the cast throw. The exception is
     * thrown again with a message naming the context, so the fragment cannot attach to such a
     * host.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            headlineListener = context as OnHeadlineSelectedListener?
        } catch (e: ClassCastException) {
            throw ClassCastException(
                context.toString()
                        + " must implement OnHeadlineSelectedListener"
            )
        }
    }

    /**
     * One filter instance, created with the fragment, is reused each time the view is created.
     */
    val nameInputFilter = WhitespaceInputFilter()

    /**
     * Same pattern as the other fragments. missingId always names the view about to be looked up.
     * cardViewProfileInfo, linearType and textView are only checked for presence and are not kept
     * in the binding. The root must be a ConstraintLayout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_register, container, false)

        // Bind the layout's views, failing on the first one that is missing
        var missingId = R.id.buttonAcceptPrivacy
        val buttonAcceptPrivacy = ViewBindings.findChildViewById(root, R.id.buttonAcceptPrivacy) as MaterialButton?
        if (buttonAcceptPrivacy != null) {
            missingId = R.id.cardViewProfileInfo
            if ((ViewBindings.findChildViewById(root, R.id.cardViewProfileInfo) as MaterialCardView?) != null) {
                missingId = R.id.checkBoxPP
                val checkBoxPP = ViewBindings.findChildViewById(root, R.id.checkBoxPP) as CheckBox?
                if (checkBoxPP != null) {
                    missingId = R.id.editTextUserName
                    val editTextUserName = ViewBindings.findChildViewById(root, R.id.editTextUserName) as TextInputEditText?
                    if (editTextUserName != null) {
                        missingId = R.id.editTextUserSurname
                        val editTextUserSurname = ViewBindings.findChildViewById(root, R.id.editTextUserSurname) as TextInputEditText?
                        if (editTextUserSurname != null) {
                            missingId = R.id.emailEditText
                            val emailEditText = ViewBindings.findChildViewById(root, R.id.emailEditText) as TextInputEditText?
                            if (emailEditText != null) {
                                missingId = R.id.imageViewAvatar
                                val imageViewAvatar = ViewBindings.findChildViewById(root, R.id.imageViewAvatar) as ShapeableImageView?
                                if (imageViewAvatar != null) {
                                    missingId = R.id.linearType
                                    if ((ViewBindings.findChildViewById(root, R.id.linearType) as LinearLayout?) != null) {
                                        missingId = R.id.nickEditText
                                        val nickEditText = ViewBindings.findChildViewById(root, R.id.nickEditText) as TextInputEditText?
                                        if (nickEditText != null) {
                                            missingId = R.id.passwordEditText
                                            val passwordEditText = ViewBindings.findChildViewById(root, R.id.passwordEditText) as TextInputEditText?
                                            if (passwordEditText != null) {
                                                missingId = R.id.registerButton
                                                val registerButton = ViewBindings.findChildViewById(root, R.id.registerButton) as MaterialButton?
                                                if (registerButton != null) {
                                                    missingId = R.id.textInputLayoutEmail
                                                    val textInputLayoutEmail = ViewBindings.findChildViewById(root, R.id.textInputLayoutEmail) as TextInputLayout?
                                                    if (textInputLayoutEmail != null) {
                                                        missingId = R.id.textInputLayoutFirstName
                                                        val textInputLayoutFirstName = ViewBindings.findChildViewById(root, R.id.textInputLayoutFirstName) as TextInputLayout?
                                                        if (textInputLayoutFirstName != null) {
                                                            missingId = R.id.textInputLayoutLastName
                                                            val textInputLayoutLastName = ViewBindings.findChildViewById(root, R.id.textInputLayoutLastName) as TextInputLayout?
                                                            if (textInputLayoutLastName != null) {
                                                                missingId = R.id.textInputLayoutNick
                                                                val textInputLayoutNick = ViewBindings.findChildViewById(root, R.id.textInputLayoutNick) as TextInputLayout?
                                                                if (textInputLayoutNick != null) {
                                                                    missingId = R.id.textInputLayoutPassword
                                                                    val textInputLayoutPassword = ViewBindings.findChildViewById(root, R.id.textInputLayoutPassword) as TextInputLayout?
                                                                    if (textInputLayoutPassword != null) {
                                                                        missingId = R.id.textView
                                                                        if ((ViewBindings.findChildViewById(root, R.id.textView) as TextView?) != null) {
                                                                            missingId = R.id.textViewRegisterInfo
                                                                            val textViewRegisterInfo = ViewBindings.findChildViewById(root, R.id.textViewRegisterInfo) as TextView?
                                                                            if (textViewRegisterInfo != null) {
                                                                                missingId = R.id.topView
                                                                                val topView = ViewBindings.findChildViewById(root, R.id.topView) as LinearLayout?
                                                                                if (topView != null) {
                                                                                    binding = RegisterBinding(
                                                                                        root as ConstraintLayout,
                                                                                        buttonAcceptPrivacy,
                                                                                        checkBoxPP,
                                                                                        editTextUserName,
                                                                                        editTextUserSurname,
                                                                                        emailEditText,
                                                                                        imageViewAvatar,
                                                                                        nickEditText,
                                                                                        passwordEditText,
                                                                                        registerButton,
                                                                                        textInputLayoutEmail,
                                                                                        textInputLayoutFirstName,
                                                                                        textInputLayoutLastName,
                                                                                        textInputLayoutNick,
                                                                                        textInputLayoutPassword,
                                                                                        textViewRegisterInfo,
                                                                                        topView
                                                                                    )
                                                                                    // The binding was just assigned, so the !! cannot
                                                                                    // fail here.
                                                                                    return binding!!.root
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if nickEditText is absent, every lookup before it passes, missingId is
        // R.id.nickEditText, and the message carries that resource's full name.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Creates a new picker on each view creation with a 1:1 ratio and its own temp file name.
        // Only image saves and removals change this screen; the video, progress and lifecycle
        // callbacks below are left empty.
        imagePicker = MediaPicker.createFromFragment(this, "avatar_temp.jpeg", null, 1, 1, object : MediaPicker.PickerCallback {
            override fun onImageSaved(path: String?) {
                // The path is recorded before loading, so avatarPath is set even if the bitmap
                // cannot be decoded.
                avatarPath = path

                // Load the bitmap
                var bitmap = ImageUtils.loadBitmap(path)
                if(bitmap != null) {
                    // Ensure it's in 1:1 aspect
                    if(bitmap.width >= bitmap.height) {
                        // Landscape or square case: takes a centered height-by-height square. For
                        // 1200x800 the x offset is 600-400=200, giving 800x800 from x=200.
                        bitmap = Bitmap.createBitmap(
                            bitmap,
                            bitmap.width / 2 - bitmap.height / 2,
                            0,
                            bitmap.height,
                            bitmap.height
                        )
                    } else {
                        // Portrait case: takes a centered width-by-width square. For 600x900 the y
                        // offset is 450-300=150, giving 600x600 from y=150.
                        bitmap = Bitmap.createBitmap(
                            bitmap,
                            0,
                            bitmap.height / 2 - bitmap.width / 2,
                            bitmap.width,
                            bitmap.width
                        )
                    }
                    // Save the cropped bitmap back to the same path
                    ImageUtils.saveBitmap(bitmap, path)
                }

                // Shows the cropped square, so the avatar image and the file at avatarPath match.
                binding?.avatar?.setImageBitmap(bitmap)
            }

            override fun onVideoRequested() {
            }

            override fun onVideoThumbnail(
                thumbnailBitmap: Bitmap?,
                thumbnailPath: String?,
                videoPath: String?
            ) {
            }

            override fun onProgress(progress: Double) {
            }

            override fun onSuccess() {
            }

            override fun onProcessingStart() {
            }

            // Returns to the same state the screen starts in: no path and the placeholder image.
            override fun onImageRemoved() {
                avatarPath = null
                binding?.avatar?.setImageResource(R.drawable.ic_no_avatar)
            }

            override fun onDismiss() {
            }

        })

        // Replaces any filters set in the layout, so nameInputFilter is the only filter on the
        // nickname field.
        binding?.nickEditText?.filters = arrayOf<InputFilter>(
            nameInputFilter
        )

        binding?.emailEditText?.setText(emailText)
        binding?.passwordEditText?.setText(passwordText)

        // headerColor and buttonColor are applied as raw color ints supplied by the host.
        binding?.headerView?.setBackgroundColor(headerColor)

        binding?.registerButton?.let { it.tintButton(buttonColor) }

        binding?.registerButton?.setOnClickListener {
            // Sends the form; once the account is registered, the host gets the email string.
            ClickDispatcher(20, this).onClick(it)
        }
        // Starts disabled. buttonAcceptPrivacy only ticks checkBoxPP, which fires the checkbox's
        // change listener when the state changes, so any change to consent state goes through
        // PrivacyCheckListener.
        binding?.registerButton?.isEnabled = false

        binding?.checkBoxPP?.setOnCheckedChangeListener(EnableOnCheckListener(this))

        binding?.avatar?.setImageResource(R.drawable.ic_no_avatar)
        binding?.avatar?.setOnClickListener {
            imagePicker?.showSourceDialog()
        }

        binding?.buttonAcceptPrivacy?.setOnClickListener {
            binding?.checkBoxPP?.isChecked = true
        }

        // LinkMovementMethod makes link spans in the privacy text respond to taps, which plain
        // TextView text does not.
        binding?.privacyText?.movementMethod = LinkMovementMethod.getInstance()
        binding?.privacyText?.setClickable(true)

        // Exactly one naming scheme is visible at a time, as set by viewMode.
        if(viewMode == 0) {
            binding?.textInputLayoutNick?.visibility = View.VISIBLE
            binding?.textInputLayoutFirstName?.visibility = View.GONE
            binding?.textInputLayoutLastName?.visibility = View.GONE
        } else {
            binding?.textInputLayoutNick?.visibility = View.GONE
            binding?.textInputLayoutFirstName?.visibility = View.VISIBLE
            binding?.textInputLayoutLastName?.visibility = View.VISIBLE
        }
    }

    companion object
}
