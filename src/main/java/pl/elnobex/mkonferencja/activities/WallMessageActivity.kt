package pl.elnobex.mkonferencja.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapters.CommentAdapter
import app.adapters.WallAdapter
import app.base.BaseActivity
import app.binding.WallMessageBinding
import app.model2.Participant
import app.model2.Photo
import app.model2.WallMessage
import app.model2.WallMessageComment
import app.network.ResultCallback
import app.network.UserApi
import app.ui.callbacks.WallDataLoadCoroutine
import app.ui.callbacks.WallImageTarget
import app.ui.callbacks.WallMessageCallback
import app.ui.callbacks.WallMessageDeleteAction
import app.ui.callbacks.WallMessageRetryCallback
import app.ui.dispatch.ActivityClickListener
import app.ui.dispatch.ClickListenerA
import app.util.LinkOpener
import app.util.StringUtils
import com.bumptech.glide.Glide
import kotlinx.coroutines.launch
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ApiManager
import pl.elnobex.mkonferencja.manager.wall.WallManager
import pl.mkonferencja.digitaluniversity.R

/**
 * One wall entry (the "wallMessage" extra, or its id under "wallMessageId") with its comments:
 * like, comment, delete, moderate, save the image. The result is RESULT_OK once something changed.
 */
class WallMessageActivity : BaseActivity() {
    lateinit var binding: WallMessageBinding
    @JvmField var wallManager: WallManager? = null
    var wallMessage: WallMessage? = null
    var comments: ArrayList<WallMessageComment>? = null
    var commentsAdapter: CommentAdapter? = null
    var wallAdapter: WallAdapter? = null

    /** Something changed, so the wall reloads when this screen closes. */
    var resultOk = false
    /** New comments arrived; the list scrolls to the end once they are shown. */
    var isDirty = false
    var loadOnStart = true
    var refreshRequested = false
    /** A comment is being sent. */
    @JvmField var hasPendingChange = false
    /** The id of the entry this screen shows. */
    private var entryId = 0

    /** The image being saved, written once the user picks the file. */
    var bitmap: Bitmap? = null
    var resultLauncher: ActivityResultLauncher<Intent>? = null

    /** Result of deleting the entry: the screen closes. */
    val reportCallback = object : ResultCallback<WallMessage> {
        override fun onSuccess(result: WallMessage?) {
            hideProgress()
            resultOk = true
            finish()
        }

        override fun onError(error: ApiManager.ApiResponse) {
            hideProgress()
            StringUtils.showAlert(this@WallMessageActivity, getString(if (error.json == null) R.string.error_connection else R.string.error))
        }
    }

    private val refreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            refreshRequested = true
            reloadComments()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WallMessageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.drawer_wall)
        val message = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("wallMessage", WallMessage::class.java)
        } else {
            @Suppress("DEPRECATION") intent.getSerializableExtra("wallMessage") as? WallMessage
        }
        entryId = message?.id ?: intent.getIntExtra("wallMessageId", 0)
        messageId = entryId
        wallManager = MKApp.instance!!.wallManager
        resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val uri = result.data?.data
            if (result.resultCode == RESULT_OK && uri != null) {
                contentResolver.openOutputStream(uri)?.use { bitmap?.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            }
        }

        wallAdapter = WallAdapter(wallListener)
        commentsAdapter = CommentAdapter(commentListener)
        binding.commentsList.layoutManager = LinearLayoutManager(this)
        binding.commentsList.adapter = androidx.recyclerview.widget.ConcatAdapter(wallAdapter, commentsAdapter)
        binding.refreshLayout.setOnRefreshListener { reloadComments() }
        binding.sendButton.setOnClickListener(ClickListenerA(4, this))
        binding.moreButton.setOnClickListener(ActivityClickListener(6, this))
        binding.moreButton.hide()
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, IntentFilter("refresh-wall"))

        // The stored entry first, then the server's: a load beside the fetch could store its older copy over the fetched one.
        lifecycleScope.launch { WallDataLoadCoroutine(this@WallMessageActivity).invokeSuspend(); reloadComments() }
    }

    /** Fetches the entry as the refresh does (after a like: the server's count), then shows it. */
    fun loadMessage() = reloadComments()

    /** Fetches the entry and its comments from the server, then shows them. */
    fun reloadComments() {
        binding.refreshLayout.isRefreshing = true
        wallManager?.getWallEntry(entryId, entryCallback)
    }

    /** The fetch's result, held here: the manager keeps only a weak reference to it. */
    private val entryCallback = object : ResultCallback<WallMessage?> {
        override fun onSuccess(result: WallMessage?) {
            binding.refreshLayout.isRefreshing = false
            lifecycleScope.launch { WallDataLoadCoroutine(this@WallMessageActivity).invokeSuspend() }
        }

        override fun onError(error: ApiManager.ApiResponse) {
            binding.refreshLayout.isRefreshing = false
        }
    }

    /** Scrolls to the newest comment. */
    fun refreshCommentsList() {
        val count = binding.commentsList.adapter?.itemCount ?: 0
        if (count > 0) binding.commentsList.smoothScrollToPosition(count - 1)
    }

    private fun openProfile(participant: Participant?) {
        val intent = Intent(this, ProfileActivity::class.java)
        intent.putExtra("object", participant)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
    }

    private val wallListener = object : WallAdapter.WallItemListener {
        override fun onRefresh() = reloadComments()

        override fun onItemClick(view: View, position: Int) {
        }

        override fun onUserClick(view: View?, position: Int) = openProfile(wallMessage?.author)

        override fun onLikesClick(position: Int) {
        }

        // As on the wall, the comments button likes or unlikes the entry, but not the user's own.
        override fun onCommentsClick(view: View, position: Int) {
            val message = wallMessage ?: return
            if (message.authorId == UserApi.getCurrentUser()?.id) return LinkOpener.showErrorMessage(this@WallMessageActivity, getString(R.string.wall_cant_like_yourself), null)
            view.isEnabled = false
            wallManager?.setLike(message, !message.isLiked, WallMessageCallback(this@WallMessageActivity, view))
        }

        // The delete button asks to delete the entry.
        override fun onDeleteClick(position: Int) {
            StringUtils.showConfirmDialog(this@WallMessageActivity, null, getString(R.string.alert_remove_wall_entry), getString(R.string.no), getString(R.string.yes), WallMessageDeleteAction(this@WallMessageActivity), null, null)
        }

        // The save button saves the entry's image.
        override fun onSaveClick(position: Int) {
            val image = wallMessage?.imageUrl ?: return
            showProgress(R.string.loading)
            Glide.with(this@WallMessageActivity).asBitmap().load(image).into(WallImageTarget(this@WallMessageActivity))
        }

        override fun onFullscreenClick(view: ImageView, position: Int) {
            val photo = Photo()
            photo.photo = wallMessage?.imageUrl
            startActivity(Intent(this@WallMessageActivity, GalleryDetailActivity::class.java).putExtra("photo", photo))
        }

        override fun onVideoClick(view: ImageView, position: Int) {
            startActivity(Intent(this@WallMessageActivity, VideoActivity::class.java).putExtra("url", wallMessage?.videoUrl))
        }

        override fun onAcceptClick(item: WallMessage) {
            showProgress(R.string.sending)
            wallManager?.moderateEntry(item.id, 1, WallMessageRetryCallback(this@WallMessageActivity, item, 1))
        }

        override fun onRejectClick(item: WallMessage) {
            showProgress(R.string.sending)
            wallManager?.moderateEntry(item.id, 2, WallMessageRetryCallback(this@WallMessageActivity, item, 2))
        }
    }

    private val commentListener = object : CommentAdapter.CommentListener {
        override fun onUserClick(position: Int) = openProfile(comments?.getOrNull(position)?.author)

        override fun onAvatarClick(participant: Participant, avatarView: ImageView) = openProfile(participant)
    }

    override fun onResume() {
        super.onResume()
        messageId = entryId
        isActive = true
    }

    override fun onPause() {
        super.onPause()
        isActive = false
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver)
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun finish() {
        if (resultOk) setResult(RESULT_OK)
        super.finish()
        overridePendingTransition(R.anim.slide_from_left_to_center, R.anim.slide_from_center_to_right)
    }

    companion object {
        /** The id of the entry shown. */
        @JvmField
        var messageId = 0

        /** True while the screen is on top; a push for its entry then refreshes it. */
        @JvmField
        var isActive = false

        val currentMessageId get() = messageId
    }
}
