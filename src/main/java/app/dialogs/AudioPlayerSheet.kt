/*
 * Plays one audio file or URL in a bottom sheet through a Media3 ExoPlayer shown in a PlayerView.
 * The path lives in the fragment arguments. onViewCreated builds the player, turns the path into a
 * single media item, prepares it and starts it, and onDismiss stops and releases it. A playback
 * error whose cause text mentions 404 closes the sheet with a message, and any other error
 * restarts playback.
 */
package app.dialogs

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import pl.mkonferencja.digitaluniversity.R
import java.io.File

class AudioPlayerSheet : BottomSheetDialogFragment() {
    /**
     * Null until onViewCreated, and still null if the fragment has no context then, so every use
     * goes through a safe call.
     */
    var player: ExoPlayer? = null
    // Kept in the arguments, so a sheet that the system makes again (a rotation) plays the same file.
    var audioPath: String
        get() = arguments?.getString("audioPath") ?: ""
        set(value) { arguments = bundleOf("audioPath" to value) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_audio_player, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        player?.stop()
        player?.release()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        player = context?.let { ExoPlayer.Builder(it).build() }
        val mediaItems: MutableList<MediaItem> = ArrayList()
        // A path starting with /data/ is treated as a local file path and turned into a file URI
        // through File; anything else, such as an http URL, is parsed as a URI string as it
        // stands.
        if (audioPath.startsWith("/data/")) {
            val filePath = File(audioPath).toUri()
            mediaItems.add(MediaItem.Builder().setUri(filePath).build())
        } else {
            mediaItems.add(MediaItem.Builder().setUri(audioPath?.toUri()).build())
        }
        player?.setMediaItems(mediaItems)
        player?.prepare()
        val playerView: PlayerView = view.findViewById(R.id.playerView)
        playerView.requestFocus()
        playerView.player = player

        player?.addListener(object : Player.Listener {
            override fun onPlayerError(error: PlaybackException) {
                val cause = error.cause.toString()
                // The match is on the cause's text, so only an error whose cause string contains
                // 404 ends the sheet.
                if (cause.contains("404")) {
                    Toast.makeText(context, getString(R.string.file_not_found), Toast.LENGTH_SHORT).show()
                    dismiss()
                } else {
                    player?.prepare()
                    player?.play()
                }
            }
        })

        player?.play()
    }

    companion object {
        /**
         * A null path is stored as an empty string, which is also what the getter returns when
         * there are no arguments.
         */
        fun newInstance(path: String?) = AudioPlayerSheet().apply { audioPath = path ?: "" }
    }
}
