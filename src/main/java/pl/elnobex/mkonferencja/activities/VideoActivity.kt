/*
 * Plays the video at the "url" intent extra with ExoPlayer. A loading view stays visible until the
 * player first becomes ready. The layout is inflated by hand, every required child is looked up,
 * and LayoutSlotsBinding is assembled from them. The content view is set before the base onCreate
 * runs. The player is built in onCreate, paused in onPause and stopped and released in onDestroy.
 * Playback errors either close the screen with a toast or retry playback.
 */
package pl.elnobex.mkonferencja.activities

import android.net.Uri
import android.os.Bundle
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentContainerView
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.viewbinding.ViewBindings
import app.binding.LayoutSlotsBinding
import com.google.android.material.floatingactionbutton.FloatingActionButton
import pl.mkonferencja.digitaluniversity.R
import app.ui.callbacks.ChatActivity2
import app.util.StringUtils
import java.util.ArrayList

class VideoActivity : ChatActivity2() {
    lateinit var binding : LayoutSlotsBinding

    var player : ExoPlayer? = null

    override fun finish() {
        super.finish()
        overridePendingTransition(
            R.anim.slide_from_left_to_center,
            R.anim.slide_from_center_to_right
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A null parent makes the inflated view the layout's own root, which is later cast to
        // ConstraintLayout.
        val view = layoutInflater.inflate(R.layout.activity_video, null, false)

        // Every child of activity_video is required; a missing one fails like a generated view binding
        val missingView = { id: Int ->
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }
        ViewBindings.findChildViewById<FloatingActionButton>(view, R.id.buttonChat)
            ?: throw missingView(R.id.buttonChat)
        val container = ViewBindings.findChildViewById<FragmentContainerView>(view, R.id.container)
            ?: throw missingView(R.id.container)
        val playerView = ViewBindings.findChildViewById<PlayerView>(view, R.id.playerView)
            ?: throw missingView(R.id.playerView)
        val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, R.id.progressBar)
            ?: throw missingView(R.id.progressBar)
        ViewBindings.findChildViewById<TextView>(view, R.id.textViewChatCount)
            ?: throw missingView(R.id.textViewChatCount)
        val viewChat = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.viewChat)
            ?: throw missingView(R.id.viewChat)

        val root = view as ConstraintLayout
        binding = LayoutSlotsBinding(root, container, playerView, progressBar, viewChat, 1)

        setContentView(root)

        // The content view is already in place when super.onCreate runs, so the base class setup
        // sees a populated view hierarchy.
        super.onCreate(savedInstanceState)

        val url = intent.getStringExtra("url") ?: ""

        player = ExoPlayer.Builder(this).build()
        val items = ArrayList<MediaItem>()
        items.add(MediaItem.fromUri(Uri.parse(url)))
        try {
            player?.setMediaItems(items)
        } catch (_: Exception) {
        }
        // prepare starts loading the media, and the play call at the end only sets playback to
        // begin once the player is ready.
        player?.prepare()
        // The header is the PlayerView that shows the controls and renders the player; focus is
        // requested so its controls can react to key input.
        (binding.header as PlayerView).setUseController(true)
        binding.header.requestFocus()
        (binding.header as PlayerView).player = player
        // The footer is shown while loading and hidden on the first STATE_READY. Nothing here
        // shows it again on later buffering.
        binding.footer.isVisible = true
        player?.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                if (playbackState == Player.STATE_READY) {
                    binding.footer.isVisible = false
                }
            }

            override fun onPlayerError(error : PlaybackException) {
                // The test matches on the cause's string form, so a null cause becomes "null" and
                // takes the retry branch. If the cause text contains 404, a toast is shown and the
                // screen closes; any other error prepares the player and calls play again.
                if ("${error.cause}".contains("404")) {
                    StringUtils.showToast(this@VideoActivity, getString(R.string.file_not_found))
                    finish()
                } else {
                    player?.prepare()
                    player?.play()
                }
            }
        })
        player?.play()
    }

    /**
     * stop and then release free the player's resources, after which this ExoPlayer instance
     * cannot be used again.
     */
    override fun onDestroy() {
        super.onDestroy()
        player?.stop()
        player?.release()
    }

    /**
     * Pausing keeps the current position, so playback stops while the screen is not in the
     * foreground.
     */
    override fun onPause() {
        super.onPause()
        player?.pause()
    }
}
