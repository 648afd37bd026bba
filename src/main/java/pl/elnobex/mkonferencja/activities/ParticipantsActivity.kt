/*
 * Hosts a ParticipantsFragment set up from intent extras and, in the pick modes, returns the
 * tapped participant to the caller as the activity result. When the "ids" string is present with
 * "filtered", it shows a restricted view-mode-2 list with clicks. With "ids" alone, it shows the
 * likes list without a click listener. Without "ids", it shows the full view-mode-1 list with
 * clicks. Tapping your own profile does nothing.
 */
package pl.elnobex.mkonferencja.activities

import android.content.Intent
import android.os.Bundle
import android.widget.AdapterView
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import app.base.BaseActivity
import app.fragments.ParticipantsFragment
import app.model2.Participant
import app.network.UserApi
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp

class ParticipantsActivity : BaseActivity() {

    companion object {
        const val DEFAULT_TYPE = 0
    }

    /**
     * Kept so that a click position can be looked up in the fragment's participant list.
     */
    private var participantList: ParticipantsFragment? = null

    override fun finish() {
        super.finish()
        overridePendingTransition(
            R.anim.slide_from_left_to_center,
            R.anim.slide_from_center_to_right
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_participants)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        val likesData = intent.getStringExtra("ids")
        val filtered = intent.getBooleanExtra("filtered", false)
        val useGroups = intent.getBooleanExtra("useGroups", false)
        val fragment = ParticipantsFragment()
        // Only the filtered and full-list modes forward useGroups to pending. The likes mode
        // forces it to false.
        if (likesData != null && filtered) {
            fragment.viewMode = 2
            fragment.filter = likesData
            fragment.restricted = true
            fragment.itemClickListener = AdapterView.OnItemClickListener { _, _, i, _ -> onParticipantClicked(i) }
            fragment.pending = useGroups
        } else if (likesData != null) {
            // No click listener is set in this mode, so taps never return a result.
            title = getString(R.string.likes)
            fragment.viewMode = 2
            fragment.filter = likesData
            fragment.pending = false
        } else {
            fragment.itemClickListener = AdapterView.OnItemClickListener { _, _, i, _ -> onParticipantClicked(i) }
            fragment.viewMode = 1
            fragment.pending = useGroups
        }
        participantList = fragment
        replaceFragment(fragment, false, false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else super.onOptionsItemSelected(item)
    }

    fun onParticipantClicked(position: Int) {
        // getOrNull turns an out-of-range position or a missing list into null, and then nothing
        // happens.
        val item: Participant? = participantList?.participants?.getOrNull(position)

        if (item != null) {
            val appContext = applicationContext
            val handler = Handler(Looper.getMainLooper())
            appContext.applicationContext
            MKApp.instance!!
            val userProfile = UserApi.getUserProfile()
            // Tapping the signed-in user's own entry returns early, so the activity stays open
            // with no result.
            if (userProfile != null && userProfile.id == item.id) return
            val data = Intent()
            data.putExtra("participant", item)
            // The caller receives RESULT_OK with the participant under "participant", then the
            // slide-out animation plays.
            setResult(RESULT_OK, data)
            finish()
        }
    }
}
