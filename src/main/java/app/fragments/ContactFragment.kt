/*
 * Shows contact persons in a swipe-to-refresh list with an empty-state label. When the view is
 * created it builds the adapter, calls showContacts, and then starts a network request with
 * loadContacts. A successful reply while still attached calls showContacts again, and
 * pull-to-refresh repeats the request. The data job calls getDataFromDb, then sets the empty label
 * and redraws the adapter. Row taps open a detail screen with a shared-element transition, and the
 * row actions dial a number or send an email.
 */
package app.fragments

import app.adapters.ContactAdapter
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.BaseFragment
import app.binding.RecyclerRefreshBinding
import theme.accentColor
import app.util.LinkOpener
import androidx.core.app.ActivityOptionsCompat
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.binding.EmptyViewBinding
import app.model2.Contact
import app.network.ResultCallback
import app.network.UserApi
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.activities.GalleryDetailActivity
import pl.elnobex.mkonferencja.manager.ApiManager
import app.util.ViewTintUtils
import androidx.viewbinding.ViewBindings

class ContactFragment : BaseFragment<RecyclerRefreshBinding>() {

    var adapter: ContactAdapter? = null
    var contacts: ArrayList<Contact>? = null

    /**
     * The job runs in lifecycleScope, so it is cancelled with the fragment's lifecycle. The UI
     * changes only while an activity is attached, and the empty label shows when contacts is null
     * or empty.
     */
    override fun launchDataJob(): Job = lifecycleScope.launch {
        getDataFromDb()
        if (activity != null) {
            (binding?.emptyState?.text as TextView?)?.visibility =
                if (contacts.isNullOrEmpty()) View.VISIBLE else View.GONE
            adapter?.notifyDataSetChanged()
        }
    }

    fun showContacts() = reloadData()

    fun loadContacts() {
        // This is posted to the view's queue, so the spinner is switched on after the current
        // layout pass instead of immediately.
        binding?.refreshLayout?.post {
            binding?.refreshLayout?.isRefreshing = true
        }
        // pendingRequest holds the running call and is cleared in both callbacks, so a non-null
        // value means a request is still in flight.
        pendingRequest = apiClient().getContactPersons(UserApi.getGroupsArray(), object : ResultCallback<Any?> {
            override fun onSuccess(result: Any?) {
                val json = result as JSONObject?
                pendingRequest = null
                binding?.refreshLayout?.isRefreshing = false
                // The list is refreshed only if the fragment is attached and the reply is a
                // non-null JSONObject. A null result only stops the spinner.
                if (activity != null && json != null) { // if still attached to activity
                    showContacts()
                }
            }

            // A failure clears the pending request and stops the spinner, but leaves the shown
            // list as it was.
            override fun onError(error: ApiManager.ApiResponse) {
                pendingRequest = null
                binding?.refreshLayout?.isRefreshing = false
            }
        })
    }

    /**
     * Binds the layout by hand by looking up each required child in turn. missingId tracks the
     * view that was not found, and the exception names its resource. For example, if the list
     * exists but the refresh layout does not, the message names swipeRefreshLayoutContacts.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.fragment_contact, container, false)
        var missingId = R.id.empty
        val empty = ViewBindings.findChildViewById<View>(v, R.id.empty)
        if (empty != null) {
            val emptyBinding = EmptyViewBinding.bind(empty)
            val recyclerView = ViewBindings.findChildViewById(v, R.id.recyclerViewContacts) as RecyclerView?
            if (recyclerView != null) {
                val refreshLayout =
                    ViewBindings.findChildViewById(v, R.id.swipeRefreshLayoutContacts) as SwipeRefreshLayout?
                if (refreshLayout != null) {
                    // The layout root must be a RelativeLayout, or this cast throws.
                    val contactBinding = RecyclerRefreshBinding(v as RelativeLayout, emptyBinding, recyclerView, refreshLayout)
                    binding = contactBinding
                    return contactBinding.root
                }
                missingId = R.id.swipeRefreshLayoutContacts
            } else {
                missingId = R.id.recyclerViewContacts
            }
        }
        val resourceName = v.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding?.emptyState?.text as TextView?)?.setText(R.string.empty_contact)
        (binding?.emptyState?.text as TextView?)?.visibility = View.GONE

        binding?.recyclerView?.let { ViewTintUtils.setUpRecyclerView(it) }

        // The adapter receives the contacts reference as it is now. The first lambda handles taps
        // on an item. The second handles row actions: 0 dials the phone, 1 emails the address, and
        // any other value is ignored.
        adapter = ContactAdapter(accentColor(), contacts, { view1, item ->
            val bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(requireActivity(), view1, "transition").toBundle()
            if (activity != null) {
                val intent = Intent(activity!!, GalleryDetailActivity::class.java)
                intent.putExtra("photo", item)
                startActivity(intent, bundle)
                activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
            }
        }) { contact, action ->
            if (action == 0) {
                LinkOpener.dial(this, contact.phone)
            } else if (action == 1) {
                LinkOpener.sendEmail(this, contact.email, "")
            }
        }

        binding?.recyclerView?.adapter = adapter

        binding?.refreshLayout?.setColorSchemeColors(accentColor())

        binding?.refreshLayout?.setOnRefreshListener {
            loadContacts()
        }
        // Shows the current data at once, before loadContacts asks the server for fresh data.
        showContacts()
        loadContacts()
    }

    companion object
}
