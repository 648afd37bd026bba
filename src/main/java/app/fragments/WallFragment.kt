/*
 * Runs the conference wall screen: a pull-to-refresh list of wall messages, plus a composer for
 * text with one image or video attachment. onCreateView builds the view binding by hand.
 * onViewCreated then wires the media picker, the adapter's item listener and the send buttons, and
 * ends by calling filterWall to show stored entries and refreshWall to fetch from the server
 * through WallManager. The local broadcast "refresh-wall", a swipe, and an OK result from
 * WallMessageActivity all lead back to refreshWall. The item listener reads wallMessages by
 * adapter position, and isWallVisible follows the attach, resume, pause and detach calls.
 */
package app.fragments

import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.widget.SearchView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.button.MaterialButton
import java.io.File
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.GalleryDetailActivity
import pl.elnobex.mkonferencja.activities.ProfileActivity
import pl.elnobex.mkonferencja.activities.VideoActivity
import pl.elnobex.mkonferencja.activities.WallMessageActivity
import pl.elnobex.mkonferencja.fragments.NavigationDrawerFragment
import pl.elnobex.mkonferencja.manager.PushMessagingService
import pl.elnobex.mkonferencja.manager.ApiManager
import pl.elnobex.mkonferencja.manager.SecurePreferences
import pl.elnobex.mkonferencja.manager.ConferenceConfig
import pl.elnobex.mkonferencja.manager.wall.WallManager
import pl.elnobex.mkonferencja.view.RichEditText
import app.adapters.WallAdapter
import app.binding.WallFragmentBinding
import app.dialogs.SendMessageDialog
import app.media.MediaPicker
import app.media.ImageUtils
import app.model2.Photo
import app.model2.UserProfile
import app.model2.WallMessage
import app.network.ResultCallback
import app.network.UserApi
import app.ui.dispatch.ClickDispatcher
import app.ui.dispatch.ClickListenerA
import app.util.LinkOpener
import androidx.viewbinding.ViewBindings
import app.base.BaseActivity
import app.base.BaseFragment
import app.base.ProgressDialogFragment
import app.util.DateUtils
import kotlinx.coroutines.Job
import app.util.ViewTintUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.core.content.ContextCompat
import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder
import androidx.activity.result.contract.ActivityResultContracts
import android.app.Activity
import androidx.core.view.inputmethod.InputContentInfoCompat
import app.binding.EmptyViewBinding as EmptyBinding
import androidx.core.app.ActivityOptionsCompat

/**
 * binding is set in onCreateView and set to null in onDestroyView. Every view access therefore
 * goes through binding?. and does nothing while no view exists.
 */
class WallFragment : BaseFragment<WallFragmentBinding>() {
    @JvmField var isLoading = false
    var isRefreshing = false
    /**
     * Set in onViewCreated from UserApi.getCurrentUser(). It is compared with an item's authorId
     * to choose delete or report and to block liking one's own entry. When it is null, neither
     * comparison matches.
     */
    var currentUser: UserProfile? = null
    /**
     * Created in onViewCreated. refreshWall asks for login only when this is non-null and the user
     * is not logged in.
     */
    var session: UserApi? = null
    /**
     * Path of the picked image or of a video's thumbnail, written by the picker callbacks and
     * cleared by onVideoRequested.
     */
    @JvmField var imagePath: String? = null
    /**
     * Set only after the picked video passes the 50 MB size check in onVideoThumbnail.
     */
    @JvmField var videoPath: String? = null
    /**
     * Writes its results to the fixed names "wall_temp.jpeg" and "wall_temp.mp4", so each new pick
     * replaces the previous file.
     */
    var mediaPicker: MediaPicker? = null
    /**
     * Filled by onSaveClick just before shareImage is called with its image.
     */
    var selectedMessage: WallMessage? = null
    /**
     * Registered in onViewCreated; an OK result from the launched screen triggers refreshWall.
     */
    var wallMessageLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Created in onProcessingStart and dismissed in the picker's onSuccess or onError.
     */
    var progressDialog: ProgressDialogFragment? = null
    /**
     * Kept from onCreateOptionsMenu so onOptionsItemSelected can swap the bell icon without a menu
     * rebuild.
     */
    var notifyMenuItem: MenuItem? = null
    
    // Adapter and Data
    var adapter: WallAdapter? = null
    /**
     * Handed to the adapter in onViewCreated. The listener methods index it with the adapter
     * position they receive.
     */
    var wallMessages = ArrayList<WallMessage>()
    
    /**
     * Taken from MKApp.instance in onViewCreated. Before that it is null, and each wallManager?.
     * call does nothing.
     */
    var wallManager: WallManager? = null
    /**
     * Index chosen in the sort dialog, 0 to 3 in the order created at, updated at, comment count,
     * likes count. It is reset to 0 whenever the view is created.
     */
    var position: Int = 0
    /**
     * Replaced on every change of the search text, and starts empty.
     */
    var searchQuery = ""

    /**
     * Registered in onAttach for the action "refresh-wall" and unregistered in onDetach, so it
     * only fires while the fragment is attached.
     */
    val refreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            refreshWall()
        }
    }

    /**
     * Takes the result of a server action on one message and removes the returned message from the
     * screen by id.
     */
    val wallCallback = object : ResultCallback<WallMessage> {
        override fun onSuccess(message: WallMessage?) {
            // Zeroed on every success, including one with a null message.
            NavigationDrawerFragment.lastRefreshTimestamp = 0L
            hideProgress()
            
            // The null check sits inside the lambda, so a null result matches nothing and
            // wallMessages stays unchanged.
            val found = wallMessages.find { message != null && it.id == message.id }
            if (found != null) {
                wallMessages.remove(found)
            }
            
            if (message != null) {
                // With no adapter, the list view is left untouched.
                val wallAdapter = adapter ?: return
                // Matches by id rather than by reference. For example, if the server returns a new
                // object with id 42 and the adapter holds id 42 at index 3, row 3 is removed and
                // notifyItemRemoved(3) animates only that row.
                val idx = wallAdapter.items.indexOfFirst { it.id == message.id }
                if (idx >= 0) {
                    wallAdapter.items.removeAt(idx)
                    wallAdapter.notifyItemRemoved(idx)
                }
            }
        }

        override fun onError(error: ApiManager.ApiResponse) {
            hideProgress()
            // A response with no JSON body is reported as a connection error; any other failure
            // gets the generic error text. Both appear anchored to the send bar.
            if (error.json == null) {
                LinkOpener.showErrorMessage(this@WallFragment, getString(R.string.error_connection), binding?.linearWallSend)
            } else {
                LinkOpener.showErrorMessage(this@WallFragment, getString(R.string.error), binding?.linearWallSend)
            }
        }
    }

    /**
     * Runs loadDataFromDb on the fragment's lifecycleScope, so the coroutine is cancelled when the
     * fragment's lifecycle is destroyed. It returns the Job.
     */
    public override fun launchDataJob(): Job? {
        return this.lifecycleScope.launch { loadDataFromDb() }
    }

    // Shows the stored entries again, for the search text and the sort order (position).
    fun filterWall() = reloadData()

    /**
     * Turns the spinner on first. If a session exists but the user is not logged in, it asks a
     * BaseActivity host for login and turns the spinner off again. Otherwise, including when
     * session is null, it fetches the list through RankingReloadCallback and keeps the job in
     * requestJob.
     */
    fun refreshWall() {
        binding?.swipeRefreshLayoutWall?.isRefreshing = true
        if (session != null && !UserApi.isLoggedIn()) {
            (activity as? BaseActivity)?.requestLogin()
            binding?.swipeRefreshLayoutWall?.isRefreshing = false
        } else {
            requestJob = wallManager?.getWallList(RankingReloadCallback(this))
        }
    }

    public override fun onAttach(context: Context) {
        super.onAttach(context)
        // requireActivity is usable here because the host is attached by the time super.onAttach
        // returns.
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(refreshReceiver, IntentFilter("refresh-wall"))
        // Set on attach as well as on resume.
        isWallVisible = true
    }

    /**
     * Hides every item already in the menu before inflating menu_wall, so only the wall's own
     * actions remain visible.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        for (i in 0 until menu.size()) {
            menu.getItem(i).isVisible = false
        }
        inflater.inflate(R.menu.menu_wall, menu)
        notifyMenuItem = menu.findItem(R.id.nav_notifi)

        // With no config, notifications count as off. Otherwise ConferenceConfig.isWallEnabled
        // decides for the session slug, and the result picks the bell icon.
        val user = if (getConfig() != null) ConferenceConfig.isWallEnabled(MKApp.instance!!.userSession.slug) else false
        
        if (user) {
            notifyMenuItem?.setIcon(R.drawable.ic_notifications_active)
        } else {
            notifyMenuItem?.setIcon(R.drawable.ic_notifications_off)
        }
        
        // Each keystroke stores the text and re-filters at once. Both handlers return false, so
        // the SearchView keeps its default handling, and submit adds nothing.
        val searchView = menu.findItem(R.id.nav_search)?.actionView as? SearchView
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                searchQuery = newText
                filterWall()
                return false
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }
        })
    }

    /**
     * Looks up the required children one after another, moving missingId forward before each
     * lookup. The first null lookup skips the rest and falls through to the throw, which names
     * that id. For example, if editTextWallMessage and empty are found but frameSend is not, the
     * message names frameSend. frameSend is checked but not kept in the binding.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_wall, container, false)
        // Id of the view that is looked up; reported if it is missing
        var missingId = R.id.editTextWallMessage
        val editText = ViewBindings.findChildViewById(v, R.id.editTextWallMessage) as RichEditText?
        if (editText != null) {
            missingId = R.id.empty
            val emptyView = ViewBindings.findChildViewById<View>(v, R.id.empty)
            if (emptyView != null) {
                // The empty view must be a TextView, or this cast throws. The same view is passed
                // twice to EmptyBinding.
                val emptyText = emptyView as TextView
                val empty = EmptyBinding(emptyText, emptyText)
                missingId = R.id.frameSend
                if (ViewBindings.findChildViewById(v, R.id.frameSend) as FrameLayout? != null) {
                    missingId = R.id.imageButtonWallSend
                    val imageButtonSend = ViewBindings.findChildViewById(v, R.id.imageButtonWallSend) as MaterialButton?
                    if (imageButtonSend != null) {
                        missingId = R.id.imageButtonWallSendAttachment
                        val imageButtonSendAttachment =
                            ViewBindings.findChildViewById(v, R.id.imageButtonWallSendAttachment) as MaterialButton?
                        if (imageButtonSendAttachment != null) {
                            missingId = R.id.imageViewWallAttachment
                            val imageViewAttachment = ViewBindings.findChildViewById(v, R.id.imageViewWallAttachment) as ImageView?
                            if (imageViewAttachment != null) {
                                missingId = R.id.linearWallSend
                                val sendLayout = ViewBindings.findChildViewById(v, R.id.linearWallSend) as LinearLayout?
                                if (sendLayout != null) {
                                    missingId = R.id.progressBarSend
                                    val sendProgressBar = ViewBindings.findChildViewById(v, R.id.progressBarSend) as ProgressBar?
                                    if (sendProgressBar != null) {
                                        missingId = R.id.recyclerViewWall
                                        val recyclerView = ViewBindings.findChildViewById(v, R.id.recyclerViewWall) as RecyclerView?
                                        if (recyclerView != null) {
                                            missingId = R.id.swipeRefreshLayoutWall
                                            val swipeRefreshLayoutWall =
                                                ViewBindings.findChildViewById(v, R.id.swipeRefreshLayoutWall) as SwipeRefreshLayout?
                                            if (swipeRefreshLayoutWall != null) {
                                                // The layout root must be a RelativeLayout, or the
                                                // cast throws.
                                                binding = WallFragmentBinding(
                                                    v as RelativeLayout,
                                                    editText,
                                                    empty,
                                                    imageButtonSend,
                                                    imageButtonSendAttachment,
                                                    imageViewAttachment,
                                                    sendLayout,
                                                    sendProgressBar,
                                                    recyclerView,
                                                    swipeRefreshLayoutWall
                                                )

                                                // The options menu is only requested once the
                                                // binding was built.
                                                setHasOptionsMenu(true)
                                                return binding?.root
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
        // Turns the id into its resource name so the exception text identifies the missing view.
        val resourceName = v.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    public override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references once the view is destroyed. Any later callback then meets a
        // null binding and skips its view work.
        binding = null
    }

    public override fun onDetach() {
        super.onDetach()
        // Pairs with the registration in onAttach.
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(refreshReceiver)
        isWallVisible = false
    }

    /**
     * Returns false for every item, including the two handled here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.nav_notifi -> {
                // Reads the current state the same way onCreateOptionsMenu does, then flips it.
                val notificationsEnabled = if (getConfig() != null) ConferenceConfig.isWallEnabled(MKApp.instance!!.userSession.slug) else false
                val newState = !notificationsEnabled
                
                if (getConfig() != null) {
                    val conferenceId = MKApp.instance!!.userSession.slug
                    if (conferenceId != null) {
                        // Stores the new state in the preferences file "config_<slug>" under the
                        // key "<slug>_wall". For slug abc, that is the file config_abc and the key
                        // abc_wall. It is skipped when there is no config or the slug is null, but
                        // the topic change below still happens.
                        SecurePreferences("config_$conferenceId", false).putBoolean(
                            "${conferenceId}_wall",
                            newState
                        )
                    }
                }

                if (newState) {
                    notifyMenuItem?.setIcon(R.drawable.ic_notifications_active)
                    // The topic is "<slug>_wall_<language>", for example abc_wall_en. The same
                    // name is used to unsubscribe, so both calls address one topic.
                    PushMessagingService.subscribeToTopic("${MKApp.instance!!.userSession.slug}_wall_${MKApp.instance!!.userSession.language}")
                    LinkOpener.showMessage(this, getString(R.string.notifications_on), binding?.linearWallSend)
                } else {
                    notifyMenuItem?.setIcon(R.drawable.ic_notifications_off)
                    PushMessagingService.unsubscribeFromTopic("${MKApp.instance!!.userSession.slug}_wall_${MKApp.instance!!.userSession.language}")
                    LinkOpener.showMessage(this, getString(R.string.notifications_off), binding?.linearWallSend)
                }
            }
            R.id.nav_order -> {
                // The order of this array fixes which sort each value of position selects.
                val options = arrayOf<CharSequence>(
                    getString(R.string.wall_order_created_at),
                    getString(R.string.wall_order_updated_at),
                    getString(R.string.sort_comment_count),
                    getString(R.string.sort_likes_count)
                )
                
                val builder = AlertDialogBuilder(requireActivity())
                builder.setTitle(getString(R.string.sort))
                builder.setNegativeButton(getString(R.string.cancel), DialogClickListener())
                
                // The tapped index goes into position and the list is re-filtered. Cancel leaves
                // position unchanged.
                builder.setItems(options) { _, which -> position = which; filterWall() }
                
                builder.create().show()
            }
        }
        return false
    }

    public override fun onPause() {
        super.onPause()
        // Cleared here and set again in onResume.
        isWallVisible = false
    }

    public override fun onResume() {
        super.onResume()
        isWallVisible = true
        
        val config = getConfig()
        // Without a config, the wall counts as not blocked.
        val hideSend = config?.wallBlocked ?: false
        
        // The composer is hidden only when the wall is blocked and the user is not a public user.
        // It is re-checked on each resume, so a config change shows up on the next return.
        if (hideSend && !UserApi.isPublicUser()) {
            binding?.linearWallSend?.visibility = View.GONE
        } else {
            binding?.linearWallSend?.visibility = View.VISIBLE
        }
    }

    public override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)

        // Registering here happens before the fragment reaches STARTED, which
        // registerForActivityResult requires.
        wallMessageLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { if (it.resultCode == Activity.RESULT_OK) refreshWall() }

        mediaPicker = MediaPicker.createFromFragment(
            this,
            "wall_temp.jpeg",
            "wall_temp.mp4",
            0, 0,
            object : MediaPicker.PickerCallback {
                override fun onSuccess() {
                    try {
                        // Any exception from dismiss is ignored, so the picker callback never ends
                        // with a crash.
                        progressDialog?.dismiss()
                    } catch (e: Exception) {
                    }
                }

                override fun onProgress(progress: Double) {
                    // Converts a 0 to 1 fraction to a percentage, truncating. For example, 0.375
                    // becomes 37.
                    val progressInt = (progress * 100).toInt()
                    progressDialog?.progressBar?.setProgress(progressInt)
                }

                override fun onError() {
                    try {
                        progressDialog?.dismiss()
                    } catch (e: Exception) {
                    }
                }

                override fun onImageSaved(path: String?) {
                    imagePath = path
                    // The resized bitmap is written back over the same file, so the file that will
                    // be sent matches the preview. A null bitmap leaves the file as it was and
                    // clears the preview.
                    val bitmap = ImageUtils.calculateBitmap(path, 1280)
                    if (bitmap != null) {
                        ImageUtils.saveBitmap(bitmap, path)
                    }
                    binding?.imageViewWallAttachment?.setImageBitmap(bitmap)
                }

                override fun onVideoThumbnail(bitmap: Bitmap?, path: String?, videoPath: String?) {
                    // videoPath!! throws if the picker passes null. The limit is 50 × 1024 × 1024
                    // = 52,428,800 bytes. A larger file shows an error and keeps the previous
                    // attachment.
                    val size = File(videoPath!!).length()
                    if (size > 50 * 1024 * 1024) {
                        LinkOpener.showErrorMessage(this@WallFragment, getString(R.string.file_is_too_big), binding?.linearWallSend)
                        return
                    }
                    imagePath = path
                    // The qualifier is needed because the parameter videoPath hides the field of
                    // the same name.
                    this@WallFragment.videoPath = videoPath

                    // The video thumbnail gets the same resize-and-overwrite treatment as a picked
                    // image.
                    val bitmap2 = ImageUtils.calculateBitmap(path, 1280)
                    if (bitmap2 != null) {
                        ImageUtils.saveBitmap(bitmap2, imagePath)
                    }
                    binding?.imageViewWallAttachment?.setImageBitmap(bitmap2)
                }

                override fun onVideoRequested() {
                    // Clears the old attachment and preview before a video pick starts, so a
                    // failed pick leaves nothing attached.
                    imagePath = null
                    videoPath = null
                    binding?.imageViewWallAttachment?.setImageDrawable(null)
                }

                override fun onProcessingStart() {
                    val msg = getString(R.string.in_progress)
                    // Made non-cancelable so it stays until onSuccess or onError dismisses it.
                    // show is wrapped so a failure to show is ignored.
                    progressDialog = ProgressDialogFragment.create(msg, null, null)
                    progressDialog?.isCancelable = false
                    try {
                        progressDialog?.show(childFragmentManager, "ProgressDialog")
                    } catch (e: Exception) {
                    }
                }

                override fun onDismiss() {
                }
            }
        )

        (binding?.empty?.text as TextView?)?.setText(R.string.empty_wall)
        // Each new view starts with the first sort option.
        position = 0
        session = UserApi(activity)
        currentUser = UserApi.getCurrentUser()

        binding?.recyclerViewWall?.setHasFixedSize(false)
        // Orientation 1 is LinearLayoutManager.VERTICAL, not reversed.
        val layoutManager = LinearLayoutManager(context, 1, false)
        binding?.recyclerViewWall?.layoutManager = layoutManager
        binding?.recyclerViewWall?.let { ViewTintUtils.setupList(it) }

        wallManager = MKApp.instance!!.wallManager

        val listener = object : WallAdapter.WallItemListener {
            // Shows the "sending" progress and calls moderateEntry with 2. onAcceptClick does the
            // same with 1. The result goes to ActivityLoadCallback together with the item and the
            // same number.
            override fun onRejectClick(item: WallMessage) {
                if (item == null) return
                showProgress(R.string.sending)
                wallManager?.moderateEntry(item.id, 2, ActivityLoadCallback(this@WallFragment, item, 2))
            }

            override fun onSaveClick(position: Int) {
                // The position indexes wallMessages, and the chosen message is kept before sharing
                // its image.
                selectedMessage = wallMessages[position]
                shareImage(context, selectedMessage!!.image, true)
            }

            override fun onAcceptClick(item: WallMessage) {
                if (item == null) return
                showProgress(R.string.sending)
                wallManager?.moderateEntry(item.id, 1, ActivityLoadCallback(this@WallFragment, item, 1))
            }

            // The author or an admin gets a confirm dialog that hands the position to
            // DeleteWallMessageAction. Any other user gets a report dialog that sends through
            // WallMessageSender.
            override fun onDeleteClick(position: Int) {
                val item = wallMessages[position]
                val currentUserProfile = currentUser
                val isSelf = currentUserProfile != null && item.authorId == currentUserProfile.id
                
                if (isSelf || UserApi.isAdmin()) {
                    LinkOpener.showConfirmDialog(
                        this@WallFragment,
                        null,
                        getString(R.string.alert_remove_wall_entry),
                        getString(R.string.no),
                        getString(R.string.yes),
                        DeleteWallMessageAction(this@WallFragment, position),
                        null)
                } else {
                    SendMessageDialog.newInstance(
                        getString(R.string.alert_report_wall),
                        getString(R.string.cancel),
                        getString(R.string.report),
                        WallMessageSender(this@WallFragment, item)
                    ).show(childFragmentManager, "Dialog")
                }
            }

            override fun onUserClick(view: View?, position: Int) {
                val item = wallMessages[position]
                // Only proceeds when the tapped view is an ImageView, because it serves as the
                // shared element of the transition.
                val imageView = view as? ImageView ?: return
                
                val profile = item.author
                
                // Create options for transition
                val options = ActivityOptionsCompat.makeSceneTransitionAnimation(requireActivity(), imageView, "transition").toBundle()
                
                if (getActivity() != null) {
                    val intent = Intent(getActivity()!!, ProfileActivity::class.java)
                    intent.putExtra("object", profile)
                    startActivity(intent, options)
                    getActivity()?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
                }
            }

            override fun onFullscreenClick(imageView: ImageView, position: Int) {
                val item = wallMessages[position]
                
                val intent = Intent(getContext(), GalleryDetailActivity::class.java)
                val photo = Photo()
                photo.url = item.image
                intent.putExtra("photo", photo)
                
                // Uses the tapped image as the shared element. getActivity()!! throws if the
                // fragment is detached.
                val options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity()!!, imageView!!, "transition").toBundle()
                startActivity(intent, options)
            }

            override fun onCommentsClick(commentButton: View, position: Int) {
                if (commentButton == null) return
                // Disables the button against repeated taps. Every early exit below enables it
                // again, and the like branch hands the button to ViewEnableCallback.
                commentButton.isEnabled = false
                
                // A non-empty message means the user may not perform this action
                val currentActivity = activity
                // Without an activity or a config, there is no warning and the action goes ahead.
                val accessMessage = if (currentActivity != null) getConfig()?.getCurfewWarning(currentActivity, 1) else null
                if (!TextUtils.isEmpty(accessMessage)) {
                    commentButton.isEnabled = true
                    LinkOpener.showErrorMessage(this@WallFragment, accessMessage ?: "", binding?.linearWallSend)
                    return
                }

                val item = wallMessages[position]
                
                // Own entries cannot be liked. The button is re-enabled and an error is shown
                // instead.
                if (currentUser != null && item.authorId == currentUser!!.id) {
                    commentButton.isEnabled = true
                    LinkOpener.showErrorMessage(this@WallFragment, getString(R.string.wall_cant_like_yourself), binding?.linearWallSend)
                } else {
                    DateUtils.animateScale(commentButton, 1.2f, 1.2f, null)
                    // Passes the opposite of item.isLiked, so each tap toggles the like.
                    wallManager?.setLike(item, !item.isLiked, ViewEnableCallback(this@WallFragment, commentButton, item))
                }
            }

            override fun onLikesClick(position: Int) {
                val item = wallMessages[position]
                // Logs the same event as onItemClick, and both open WallMessageActivity with the
                // same extra.
                MKApp.instance!!.logManager.logEvent(19, 3, 2, item.id)
                val intent = Intent(getActivity(), WallMessageActivity::class.java)
                intent.putExtra("wallMessage", item)
                // Launched through wallMessageLauncher so that an OK result refreshes the wall.
                wallMessageLauncher?.launch(intent)
                activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
            }

            // Left empty; the refresh runs through the swipe listener instead.
            override fun onRefresh() {
            }

            override fun onItemClick(thumb: View, position: Int) {
                val item = wallMessages[position]
                MKApp.instance!!.logManager.logEvent(19, 3, 2, item.id)
                val intent = Intent(getActivity(), WallMessageActivity::class.java)
                intent.putExtra("wallMessage", item)
                wallMessageLauncher?.launch(intent)
                activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
            }

            override fun onVideoClick(thumb: ImageView, position: Int) {
                val item = wallMessages[position]
                if (getActivity() != null) {
                    val intent = Intent(getActivity()!!, VideoActivity::class.java)
                    // VideoActivity receives the message's video URL under the key "url".
                    intent.putExtra("url", item.videoUrl)
                    startActivity(intent, null)
                    getActivity()?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
                }
            }
        }

        // One listener object handles every row action for this adapter.
        adapter = WallAdapter(listener)
        binding?.recyclerViewWall?.adapter = adapter
        
        // Initial data set
        adapter?.setItems(wallMessages)

        // Tints the edit text's background with the conference main color. Without a config, the
        // fallback MEASURED_STATE_MASK (0xFF000000) gives opaque black.
        binding?.editTextWallMessage?.background?.setColorFilter(
            PorterDuffColorFilter(getConfig()?.mainColor ?: ViewCompat.MEASURED_STATE_MASK, PorterDuff.Mode.SRC_ATOP)
        )

        // The swipe spinner uses the same color, with the same black fallback.
        binding?.swipeRefreshLayoutWall?.setColorSchemeColors(*intArrayOf(getConfig()?.mainColor ?: ViewCompat.MEASURED_STATE_MASK))
        binding?.swipeRefreshLayoutWall?.setOnRefreshListener { refreshWall() }

        // MULTIPLY tints the indeterminate drawable. The bar stays invisible until something shows
        // it.
        binding?.progressBarSend?.indeterminateDrawable?.setColorFilter(
            PorterDuffColorFilter(getConfig()?.mainColor ?: ViewCompat.MEASURED_STATE_MASK, PorterDuff.Mode.MULTIPLY)
        )
        binding?.progressBarSend?.visibility = View.INVISIBLE

        binding?.imageButtonWallSend?.let {
            // Unlike the views above, both buttons fall back to R.color.accent2 when there is no
            // config.
            val accentColor = MKApp.instance!!.config()?.mainColor ?: ContextCompat.getColor(MKApp.instance!!, R.color.accent2)
            it.iconTint = ColorStateList.valueOf(accentColor)
        }
        binding?.imageButtonWallSend?.setOnClickListener(ClickListenerA(22, this))

        binding?.imageButtonWallSendAttachment?.let {
            val attachmentColor = MKApp.instance!!.config()?.mainColor ?: ContextCompat.getColor(MKApp.instance!!, R.color.accent2)
            it.iconTint = ColorStateList.valueOf(attachmentColor)
        }
        binding?.imageButtonWallSendAttachment?.setOnClickListener(ClickDispatcher(20, this))

        // Posted so the spinner is switched on after the layout pass. This happens only for a
        // logged-in user.
        if (session != null && UserApi.isLoggedIn()) {
            binding?.swipeRefreshLayoutWall?.post { binding?.swipeRefreshLayoutWall?.isRefreshing = true }
        }

        // Content the keyboard commits into the edit text is handled by loadWallImage inside a
        // lifecycle coroutine.
        binding?.editTextWallMessage?.setKeyBoardInputCallbackListener(object : RichEditText.CommitListener {
            override fun onCommitContent(inputContentInfo: InputContentInfoCompat) { lifecycleScope.launch { loadWallImage(inputContentInfo) } }
        })

        // Shows the stored entries first, then refreshWall fetches from the server.
        filterWall()
        refreshWall()
    }

    companion object {
        /**
         * True from onAttach or onResume until onPause or onDetach. It sits in the companion so
         * other code can read it without an instance.
         */
        var isWallVisible: Boolean = false
    }
}
