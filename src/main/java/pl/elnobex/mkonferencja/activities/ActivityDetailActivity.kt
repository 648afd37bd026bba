/*
 * Shows one agenda activity passed in the launching Intent under the key "activity". onCreate
 * reads it, styles the photo, date and register controls with the theme colors, and then hands the
 * item to bindActivity. bindActivity fills the texts and decides whether the registration controls
 * stay usable, based on capacity, the registration flags, the blocked config and the end time.
 * Both the register button and the floating button go to register, which asks for login or
 * confirmation before sending the request through the agenda manager. Tapping the photo or the
 * fullscreen button opens GalleryDetailActivity with the same photo URL.
 */
package pl.elnobex.mkonferencja.activities

import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope
import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.FragmentActivity
import app.util.DateUtils
import app.network.UserApi
import app.base.BaseActivity
import app.ui.callbacks.ActivityRegisterCallback
import app.ui.callbacks.DelayedBindingTask
import app.util.StringUtils
import app.binding.ActivityDetailBinding
import app.model2.ActivityItem
import app.model2.Photo
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ActivityManager
import pl.elnobex.mkonferencja.manager.ImageLoader
import pl.elnobex.mkonferencja.manager.TimestampFormats
import scope.AppScope
import app.util.ColorResolver as LinkOpener
import app.util.ViewTintUtils
import app.util.JsonUtils

class ActivityDetailActivity : BaseActivity() {
    /**
     * Set once in onCreate from the Intent extra. openGallery and the click listeners read this
     * field, so it is null when the extra was absent or of another type.
     */
    var activity: ActivityItem? = null
    lateinit var binding: ActivityDetailBinding
    var manager: ActivityManager? = null

    /**
     * Every close path, including the home button, goes through here, so the slide-out animation
     * always follows super.finish().
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(
            R.anim.slide_from_left_to_center,
            R.anim.slide_from_center_to_right
        )
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val application = application as MKApp
        // Kept in a field because the confirm callback in register uses it later; if it is null,
        // no request is sent.
        manager = application.agendaManager
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        title = getString(R.string.details)
        val extras = intent

        // API 33 added the type-checked getSerializableExtra overload. Older releases use the
        // untyped call with a safe cast, which gives null for a missing or mismatched extra.
        activity = if (Build.VERSION.SDK_INT >= 33) extras.getSerializableExtra(
            "activity",
            ActivityItem::class.java
        ) else extras.getSerializableExtra("activity") as? ActivityItem
        if (activity == null) finish()

        // The image is only requested when a URL is present; bindActivity hides the photo frame in
        // the empty case.
        if (!activity?.photoUrl.isNullOrEmpty()) ImageLoader.loadWithFlags(
            binding.photoImage,
            activity?.photoUrl,
            R.drawable.rect_dash2, false
        )
        binding.photoImage.setOnClickListener { openGallery() }
        // LinkMovementMethod makes links in the description respond to taps.
        binding.textViewActivityDetailDescription.setMovementMethod(LinkMovementMethod.getInstance())
        binding.textViewActivityDetailDescription.setClickable(true)
        binding.startText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_agenda_16dp, 0, 0, 0)
        binding.endText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_agenda_16dp, 0, 0, 0)
        // compoundDrawables[0] is the left drawable set on the lines above, so these filters must
        // run after setCompoundDrawablesWithIntrinsicBounds.
        binding.startText.compoundDrawables[0].setColorFilter(
            PorterDuffColorFilter(LinkOpener.primaryColor(), PorterDuff.Mode.SRC_ATOP)
        )
        binding.endText.compoundDrawables[0].setColorFilter(
            PorterDuffColorFilter(LinkOpener.primaryColor(), PorterDuff.Mode.SRC_ATOP)
        )
        ViewTintUtils.tintButton(binding.buttonRegisterActivity, LinkOpener.primaryColor())
        // The lambda reads the activity field at click time, so both buttons register the same
        // item.
        binding.buttonRegisterActivity.setOnClickListener { register(activity) }
        DateUtils.fadeOut(binding.fabAddActivity)
        ViewTintUtils.tintFab(binding.fabAddActivity, LinkOpener.primaryColor())
        binding.fabAddActivity.setOnClickListener { register(activity) }

        val black20 = ColorStateList(
            arrayOf(intArrayOf(0)), intArrayOf(
                ColorUtils.setAlphaComponent(
                    LinkOpener.accentColor(), 153
                )
            )
        )
        binding.fullscreenButton.setBackgroundTintList(black20)
        binding.fullscreenButton.setColorFilter(Color.WHITE)
        binding.fullscreenButton.setOnClickListener { openGallery() }
        // finish() only schedules closing and onCreate keeps running, so binding is skipped for a
        // null item.
        if (activity != null) bindActivity(activity!!)
    }

    /**
     * The action bar's up arrow arrives as android.R.id.home and closes the screen with the same
     * animation as back.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Login is checked before any dialog. Only after the user confirms does it show the sending
     * dialog and call registerForActivities, passing 0 as the id when the item is null.
     * ActivityRegisterCallback receives this screen and the item.
     */
    fun register(activity: ActivityItem?) {
        Handler(Looper.getMainLooper())
        applicationContext
        MKApp.instance!!
        if (!UserApi.isLoggedIn()) {
            showLoginRequired()
            return
        }
        StringUtils.showConfirmDialog(
            this, null, getString(R.string.alert_sing_in_activity),
            getString(R.string.cancel), getString(R.string.sign_in),
            {
                showDialogById(R.string.sending)
                val manager = manager
                if (manager != null) manager.registerForActivities(
                    activity?.id ?: 0,
                    ActivityRegisterCallback(this, activity)
                )
            }, null, null)
    }

    @SuppressLint("SetTextI18n")
    fun bindActivity(item: ActivityItem) {
        if (TextUtils.isEmpty(item.photoUrl)) {
            findViewById<View>(R.id.framePhoto).visibility = View.GONE
        }

        binding.nameText.setText(item.name)
        val desc = StringUtils.toSpannable(null, item.description)
        binding.textViewActivityDetailDescription.setText(desc)
        JsonUtils.enableLinks(binding.textViewActivityDetailDescription)
        // Example: a capacity of 20 with 5 registered reads as the available label followed by
        // 15/20.
        binding.availableText.setText(
            getString(R.string.available) + " " + (item.capacity - item.registeredCount) + "/" + item.capacity
        )

        if (item.hideDates) {
            binding.startText.visibility = View.GONE
            binding.endText.visibility = View.GONE
        } else {
            binding.startText.text =
                getString(R.string.start_activity) + ": " + TimestampFormats.formatTimestampInZone(
                    this.timeZone,
                    item.startTime,
                    TimestampFormats.longDateTimeFormat
                )
            binding.endText.text =
                getString(R.string.end_activity) + ": " + TimestampFormats.formatTimestampInZone(
                    this.timeZone,
                    item.endTime,
                    TimestampFormats.longDateTimeFormat
                )
        }

        // An end time of 0 hides the end line even when dates are shown, and it also skips the
        // past-end check below.
        if (item.endTime == 0) {
            binding.endText.visibility = View.GONE
        }

        var finished = false
        // A capacity of -1 is excluded here. Otherwise, zero capacity or no free places marks the
        // activity as full; for example, capacity 10 with 10 registered gives 0, so the limit text
        // appears and the button is disabled.
        if (item.capacity != -1 && (item.capacity == 0 || item.capacity - item.registeredCount <= 0)) {
            binding.availableText.setText(getString(R.string.alert_activity_limit))
            binding.buttonRegisterActivity.setEnabled(false)
            finished = true
        }

        val conferenceConfig = this.settings2
        // A blocked config takes precedence over the item-level rules in the else branch and
        // replaces the availability text, including the limit message set above.
        if (conferenceConfig != null && conferenceConfig.activitiesBlocked) {
            binding.buttonRegisterActivity.setVisibility(View.GONE)
            binding.fabAddActivity.hide()
            binding.availableText.text = getString(R.string.error_activity_register_off)
            binding.availableText.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.red
                )
            )
        } else {
            if (item.registrationOpen == false) {
                binding.buttonRegisterActivity.setVisibility(View.GONE)
                binding.fabAddActivity.hide()
                binding.availableText.setVisibility(View.GONE)
            }
            // Registration type 1 is shown as signed in, with the button disabled.
            if (item.registrationType == 1) {
                if (item.capacity == -1) {
                    binding.availableText.text = getString(R.string.alert_product_limit2)
                }
                binding.buttonRegisterActivity.text = getString(R.string.signed_in)
                binding.buttonRegisterActivity.setEnabled(false)
                binding.fabAddActivity.hide()
            } else if (item.capacity == -1 && item.registrationOpen) {
                binding.availableText.text = getString(R.string.alert_product_limit2)
                binding.buttonRegisterActivity.setVisibility(View.VISIBLE)
                binding.buttonRegisterActivity.setEnabled(true)
                binding.fabAddActivity.show()
                finished = false
            }
        }

        // endTime is in seconds, so it is scaled to milliseconds. This check runs after the
        // branches above, so a past activity stays disabled whatever they chose.
        if (item.endTime > 0 && item.endTime * 1000L < System.currentTimeMillis()) {
            binding.buttonRegisterActivity.setEnabled(false)
            binding.fabAddActivity.hide()
        }

        // The dates block and the divider are removed only when registration is closed and dates
        // are hidden at the same time.
        if (!item.registrationOpen && item.hideDates) {
            findViewById<View>(R.id.viewDates).visibility = View.GONE
            findViewById<View>(R.id.divider).visibility = View.GONE
        }

        // A read-only copy of finished goes to DelayedBindingTask, which is posted on the floating
        // button to run 500 ms later.
        val finished1 = finished
        binding.fabAddActivity.postDelayed(
            DelayedBindingTask(finished1, this), 500
        )
    }

    /**
     * Wraps the photo URL in a Photo extra; with a null activity the URL is null.
     */
    fun openGallery() {
        val intent = Intent(this, GalleryDetailActivity::class.java)
        val photo = Photo()
        photo.photo = activity?.photoUrl
        intent.putExtra("photo", photo)
        startActivity(intent, null)
        overridePendingTransition(R.anim.slide_in_right, R.anim.empty)
    }

    companion object {
        /**
         * Queues RemoveAlarmsCoroutine before AddAlarmsCoroutine on AppScope.instance, with the
         * same context given to both.
         */
        fun launchJobs(context: FragmentActivity) {
            val scope = AppScope.instance
            scope.launch { removeAlarms(context); addAlarms(context) }
        }
        fun scheduleNotifications(context: FragmentActivity?) { context?.let { launchJobs(it) } }
        fun cancelNotifications(context: FragmentActivity?) { context?.let { AppScope.instance.launch { removeAlarms(it) } } }
    }
}
