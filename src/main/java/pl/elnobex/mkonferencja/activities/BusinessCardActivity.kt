/*
 * Displays an editable business card for the current user. onCreate inflates the view binding,
 * tints the save and copy buttons with the conference colours, hands their clicks to shared
 * handlers, and pre-fills six text fields from the cached user JSON. The input properties read
 * through the binding, so they only work after onCreate has assigned it. The action-bar up button
 * and finish both close the screen with a slide animation.
 */
package pl.elnobex.mkonferencja.activities

import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.widget.EditText
import org.json.JSONObject
import app.binding.BusinessCardBinding
import app.network.UserApi
import app.ui.clicks.ClickDispatcher
import app.ui.dispatch.ActivityClickListener
import app.util.ViewTintUtils
import app.util.JsonUtils
import app.base.BaseActivity
import pl.mkonferencja.digitaluniversity.R

class BusinessCardActivity : BaseActivity() {

    lateinit var binding: BusinessCardBinding

    /**
     * Each getter reads the binding on every access, so using it before onCreate assigns the
     * binding throws the lateinit access exception.
     */
    private val nameInput: EditText
        get() = binding.editTextUserName

    private val surnameInput: EditText
        get() = binding.editTextUserSurname

    private val companyInput: EditText
        get() = binding.editTextUserCompany

    private val titleInput: EditText
        get() = binding.editTextUserTitle

    private val contractEmailInput: EditText
        get() = binding.editTextUserEmail

    private val contractPhoneInput: EditText
        get() = binding.editTextUserPhoneNumber

    @Suppress("OVERRIDE_DEPRECATION")
    override fun finish() {
        super.finish()
        // This runs after super.finish() so that closing uses these enter and exit animations
        // instead of the default transition.
        overridePendingTransition(R.anim.slide_from_left_to_center, R.anim.slide_from_center_to_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BusinessCardBinding.inflate(layoutInflater)
        setContentView(binding.root)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayShowHomeEnabled(true)
        }
        title = getString(R.string.my_business_card)
        // If the conference config or either colour is missing, the button is tinted black.
        ViewTintUtils.tintButton(binding.buttonSave, conferenceConfig?.accentColor ?: Color.BLACK)
        ViewTintUtils.tintButton(binding.buttonCopy, conferenceConfig?.primaryColor ?: Color.BLACK)
        // Shared click handlers; the first argument selects the action
        binding.buttonCopy.setOnClickListener(ActivityClickListener(2, this))
        binding.buttonSave.setOnClickListener(ClickDispatcher(3, this))
        // Any failure while parsing the cache falls back to an empty object, so the has("user")
        // check fails and every field stays blank.
        val user = try {
            JSONObject(UserApi.getCachedUserJson())
        } catch (e: Exception) {
            JSONObject()
        }
        if (user.has("user")) {
            // optJSONObject returns null when "user" is not a JSON object, and each setText below
            // then receives null instead of a value.
            val userData = user.optJSONObject("user")
            nameInput.setText(userData?.let { JsonUtils.readString("firstName", it) })
            surnameInput.setText(userData?.let { JsonUtils.readString("lastName", it) })
            companyInput.setText(userData?.let { JsonUtils.readString("company", it) })
            titleInput.setText(userData?.let { JsonUtils.readString("title", it) })
            contractEmailInput.setText(userData?.let { JsonUtils.readString("contactEmail", it) })
            contractPhoneInput.setText(userData?.let { JsonUtils.readString("contactPhone", it) })
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    companion object {
        const val NO_FLAGS = 0
    }
}
