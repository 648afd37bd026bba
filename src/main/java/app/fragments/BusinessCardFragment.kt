/*
 * Shows the user's collected business cards in a swipe-to-refresh list and lets them open, export,
 * delete, call or email each one. onViewCreated wires up the adapter, the buttons and a result
 * launcher, then starts a load. loadBusinessCards asks the manager to fetch from the server and,
 * on success, rereads the cached list into businessCards. The adapter displays that list, and the
 * click handlers look up cards in it by position. A participant picked in another activity comes
 * back through the launcher and, once the user confirms, is handed to BusinessCardSendAction.
 */
package app.fragments

import androidx.lifecycle.lifecycleScope
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.FileProvider
import app.adapters.ContactsAdapter
import app.base.BaseActivity
import app.base.BaseFragment
import app.media.DataCleaner
import app.meeting.MeetingManager
import app.model2.BusinessCard
import app.model2.Participant
import app.ui.dispatch.ClickListenerA
import app.ui.dispatch.ShareClickListener
import app.network.ResultCallback
import app.network.UserApi
import app.util.LinkOpener
import app.util.StringUtils
import app.util.ViewTintUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.ProfileActivity
import pl.elnobex.mkonferencja.manager.ApiManager
import java.io.FileWriter

class BusinessCardFragment : BaseFragment<app.binding.FragmentBusinessCardBinding>() {

    companion object

    /**
     * Taken from the application's pushManager in onViewCreated, so it is null until the view
     * exists.
     */
    var businessCardManager: MeetingManager? = null
    var adapter: ContactsAdapter? = null
    /**
     * Shared by the adapter and the click handlers, so positions line up with rows only while
     * adapter.contacts is this same list.
     */
    var businessCards: ArrayList<BusinessCard>? = null

    // Returns the participant the business card should be sent to
    var participantLauncher: androidx.activity.result.ActivityResultLauncher<Intent>? = null

    // Asks whether to send the business card to the returned participant
    private fun handleParticipantResult(result: androidx.activity.result.ActivityResult) {
        // A cancelled pick, or a result with no data, is dropped without a dialog.
        if (result.resultCode != android.app.Activity.RESULT_OK || result.data == null) return
        // From API 33 the typed overload is used; older releases fall back to an unchecked cast,
        // and a missing or wrong-typed extra ends the method.
        val participant = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            result.data?.getSerializableExtra("participant", Participant::class.java)
        } else {
            @Suppress("DEPRECATION")
            result.data?.getSerializableExtra("participant") as? Participant
        } ?: return

        LinkOpener.showConfirmDialog(
            owner = this,
            title = null,
            message = getString(R.string.alert_send_business_card),
            negativeText = getString(R.string.no),
            positiveText = getString(R.string.yes),
            yesCallback = BusinessCardSendAction(this, participant)
        )
    }

    /**
     * Delegates to BusinessCardLoadCoroutine inside lifecycleScope, so the job is cancelled when
     * the fragment's lifecycle is destroyed.
     */
    override fun launchDataJob(): Job {
        return this.lifecycleScope.launch { BusinessCardLoadCoroutine(this@BusinessCardFragment).load() }
    }

    fun loadBusinessCards() {
        val ctx = activity
        val handler = Handler(Looper.getMainLooper())
        val appCtx = ctx!!.applicationContext
        MKApp.instance!!
        // A logged-out user gets no request, and any spinner already shown by a pull gesture is
        // stopped here.
        if (!UserApi.isLoggedIn()) {
            binding?.swipeRefreshLayoutBusinessCard?.isRefreshing = false
            return
        }
        // Posted to the view queue so the spinner is set after the layout has been laid out, where
        // setRefreshing reliably shows it.
        binding?.swipeRefreshLayoutBusinessCard?.post (Runnable {
            binding?.swipeRefreshLayoutBusinessCard?.isRefreshing = true
        })
        businessCardManager?.fetchBusinessCards(object : ResultCallback<JSONObject> {
            // The response body is not read; the list is rebuilt from the manager's cache, which
            // the fetch is expected to have filled.
            override fun onSuccess(data:JSONObject?) {
                // The callback can arrive after the fragment has been detached, so the UI is
                // touched only while an activity is attached.
                if (activity != null) {
                    businessCards = businessCardManager?.loadCachedBusinessCards()
                    // A cached result of zero cards shows the empty label, for example after the
                    // last card is removed on the server.
                    if (businessCards!!.size == 0) {
                        binding?.textViewEmptyBusinessCard?.visibility = View.VISIBLE
                    } else {
                        binding?.textViewEmptyBusinessCard?.visibility = View.GONE
                    }
                    adapter?.let {
                        it.contacts = businessCards
                        it.notifyDataSetChanged()
                    }
                    binding?.swipeRefreshLayoutBusinessCard?.isRefreshing = false
                }
            }

            override fun onError(errorResponse: ApiManager.ApiResponse) {
                if (activity != null) {
                    // The previously loaded list stays in place, so the empty label reflects what
                    // is already on screen rather than the failed request.
                    if (businessCards.isNullOrEmpty()) {
                        binding?.textViewEmptyBusinessCard?.visibility = View.VISIBLE
                    } else {
                        binding?.textViewEmptyBusinessCard?.visibility = View.GONE
                    }
                    binding?.swipeRefreshLayoutBusinessCard?.isRefreshing = false
                }
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = app.binding.FragmentBusinessCardBinding
        .inflate(inflater, container, false).also { binding = it }.root

    /**
     * Checked on every return to the screen, so logging out elsewhere sends the user to login as
     * soon as this fragment resumes.
     */
    override fun onResume() {
        super.onResume()
        val ctx = activity
        val handler = Handler(Looper.getMainLooper())
        val appCtx = ctx!!.applicationContext
        MKApp.instance!!
        if (!UserApi.isLoggedIn()) {
            (activity as? BaseActivity)?.redirectToLogin()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val app = MKApp.instance!!
        businessCardManager = app.pushManager
        // Registered during view creation, which is before the fragment is started, as the
        // Activity Result API requires.
        participantLauncher = registerForActivityResult(
            androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult()
        ) { handleParticipantResult(it) }

        binding?.textViewEmptyBusinessCard?.setText(R.string.empty)
        binding?.textViewEmptyBusinessCard?.visibility = View.GONE

        binding?.recyclerViewBusinessCard?.let { ViewTintUtils.setupRecycler(it) }
        adapter = ContactsAdapter(object : ContactsAdapter.ContactListener {
            override fun onItemClick(view: View, position: Int) {
                // getOrNull ignores clicks whose position no longer exists in the list, for
                // example after a refresh shrank it.
                val businessCard = businessCards?.getOrNull(position)

                if (businessCard != null) {
                    // The contact photo in the tapped row is the shared element named "transition"
                    // for the move into ProfileActivity.
                    val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                        requireActivity(),
                        view.findViewById(R.id.imageViewContactPhoto), "transition"
                    ).toBundle()
                    if (activity != null) {
                        val profileIntent = Intent(activity!!, ProfileActivity::class.java)
                        profileIntent.putExtra("object", businessCard)
                        // The "isCard" flag tells ProfileActivity that "object" holds a
                        // BusinessCard.
                        profileIntent.putExtra("isCard", true)
                        startActivity(profileIntent, options)
                        activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
                    }
                }
            }

            override fun onSaveClick(position: Int) {
                val businessCard = businessCards!![position]
                // The file is named First_Last.vcf, so two cards with the same name map to the
                // same name in the cache folder.
                val vCard = DataCleaner.createFile(
                    activity,
                    businessCard.firstName.toString() + "_" + businessCard.lastName + ".vcf"
                )
                val fw = FileWriter(vCard)
                // Writes a vCard 3.0 with CRLF line endings. N holds "last;first", FN holds "first
                // last", and each optional field is written only when it is non-empty.
                fw.write("BEGIN:VCARD\r\n")
                fw.write("VERSION:3.0\r\n")
                fw.write("N:" + businessCard.lastName + ";" + businessCard.firstName + "\r\n")
                fw.write("FN:" + businessCard.firstName + " " + businessCard.lastName + "\r\n")
                if (!StringUtils.isEmpty(businessCard.company)) {
                    fw.write("ORG:" + businessCard.company + "\r\n")
                }
                if (!StringUtils.isEmpty(businessCard.jobTitle)) {
                    fw.write("TITLE:" + businessCard.jobTitle + "\r\n")
                }
                if (!StringUtils.isEmpty(businessCard.phone)) {
                    fw.write("TEL;TYPE=WORK,VOICE:" + businessCard.phone + "\r\n")
                }
                if (!StringUtils.isEmpty(businessCard.email)) {
                    fw.write("EMAIL;TYPE=PREF,INTERNET:" + businessCard.email + "\r\n")
                }
                fw.write("END:VCARD\r\n")
                fw.close()

                val i = Intent()
                i.action = Intent.ACTION_SEND
                // The authority string must match a FileProvider declared in the manifest, or
                // getUriForFile throws.
                val uri = FileProvider.getUriForFile(
                    requireActivity(),
                    "pl.mkonferencja.digitaluniversity.fileprovider",
                    vCard!!
                )
                i.type = "message/rfc822"
                i.putExtra(Intent.EXTRA_STREAM, uri)
                // The file is offered through a chooser, so the user picks the receiving app.
                startActivity(Intent.createChooser(i, getString(R.string.share)))
            }

            override fun onDeleteClick(position: Int) {
                LinkOpener.showConfirmDialog(
                    owner = this@BusinessCardFragment,
                    title = null,
                    message = getString(R.string.alert_business_card_delete),
                    negativeText = getString(R.string.no),
                    positiveText = getString(R.string.yes),
                    yesCallback = RemoveBusinessCardAction(this@BusinessCardFragment, position)
                )
            }

            override fun onPhoneClick(position: Int) {
                // A position missing from the list dials an empty number instead of failing.
                LinkOpener.dial(
                    this@BusinessCardFragment,
                    businessCards?.getOrNull(position)?.phone ?: ""
                )
            }

            override fun onEmailClick(position: Int) {
                // The subject argument is passed as an empty string, so only the address is
                // prefilled.
                LinkOpener.sendEmail(
                    this@BusinessCardFragment,
                    businessCards?.getOrNull(position)?.email ?: "",
                    ""
                )
            }

        })
        binding?.recyclerViewBusinessCard?.adapter = adapter

        binding?.swipeRefreshLayoutBusinessCard?.setColorSchemeColors(
            conferenceConfig()?.accentColor ?: Color.BLACK
        )
        binding?.swipeRefreshLayoutBusinessCard?.setOnRefreshListener {
            loadBusinessCards()
        }

        binding?.buttonEditBusinessCard?.setOnClickListener(ShareClickListener(19, this))
        binding?.buttonSendBusinessCard?.setOnClickListener(ClickListenerA(13, this))
        binding?.buttonSaveBusinessCard?.setOnClickListener {
            // Opens a color picker preset to the first card's colorHex, with black passed as the
            // default when the list is empty or the value is missing.
            com.jaredrummler.android.colorpicker.ColorPickerDialog
                .newBuilder()
                .setColor(
                    StringUtils.parseToColor(
                        businessCards?.getOrNull(0)?.colorHex.orEmpty(),
                        Color.BLACK
                    )
                )
                .show(activity)
        }

        binding?.buttonEditBusinessCard?.let {
            ViewTintUtils.tint(it, conferenceConfig()?.primaryColor ?: Color.BLACK)
        }
        binding?.buttonSaveBusinessCard?.let {
            ViewTintUtils.tint(it, conferenceConfig()?.primaryColor ?: Color.BLACK)
        }
        binding?.buttonSendBusinessCard?.let {
            ViewTintUtils.tint(it, conferenceConfig()?.accentColor ?: Color.BLACK)
        }
        // The UI is refreshed before the first load, so the adapter is already attached when the
        // success callback fills it.
        refreshUi()
        loadBusinessCards()
    }
}
