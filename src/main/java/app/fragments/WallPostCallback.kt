/*
 * Handles the reply to posting a wall message. Success resets the drawer's refresh timestamp and
 * the loading flag. While attached, it restores the send controls, clears the text, image, video
 * and preview, and updates the wall. Failure restores the same controls while attached, picks an
 * error message from markers in the response JSON, hides the hint and always clears the loading
 * flag.
 */
package app.fragments

import android.view.View
import app.network.ResultCallback
import app.network.UserApi
import app.util.LinkOpener
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.fragments.NavigationDrawerFragment
import pl.elnobex.mkonferencja.manager.ApiManager.ApiResponse

class WallPostCallback(
    val fragment: WallFragment
) : ResultCallback<JSONObject> {

    override fun onSuccess(response: JSONObject?) {
        val f = fragment

        // Done before the attachment check, so it happens even when detached.
        NavigationDrawerFragment.lastRefreshTimestamp = 0

        f.isLoading = false

        if (f.activity != null) {
            f.binding?.progressBar?.visibility = View.INVISIBLE
            f.binding?.sendButton?.visibility = View.VISIBLE
            f.binding?.attachButton?.isEnabled = true
            f.binding?.messageInput?.isEnabled = true

            f.binding?.hintView?.visibility = View.GONE

            // Text and attachments are cleared only here, so after a failed post they stay as they
            // were.
            f.binding?.messageInput?.setText("")
            f.imagePath = null
            f.videoPath = null
            f.binding?.previewImage?.setImageDrawable(null)

            f.isRefreshing = true
            f.updateState()

            // Admins never see the moderation notice. Others see it only when a conference config
            // exists and marks the wall as moderated.
            if (!UserApi.isAdmin()) {
                val config = f.getConferenceConfig()

                if (config != null && config.wallModerated) {
                    val message = f.getString(R.string.alert_wall_is_moderated)
                    LinkOpener.showMessage(
                        f,
                        message,
                        f.binding?.anchorView
                    )
                }
            }
        }
    }

    override fun onError(response: ApiResponse) {
        val f = fragment

        if (f.activity != null) {
            f.binding?.progressBar?.visibility = View.INVISIBLE
            f.binding?.sendButton?.visibility = View.VISIBLE
            f.binding?.attachButton?.isEnabled = true
            f.binding?.messageInput?.isEnabled = true

            try {
                // Markers are searched in the JSON's whole text, in this order. A missing JSON
                // matches nothing and falls through to the connection error.
                if (response.json?.toString()?.contains("1014") == true) {
                    val context = f.context
                    val message = if (context != null) {
                        // Without a context or conference config, the message is an empty string.
                        f.getConferenceConfig()?.buildCurfewMessage(context, 1) ?: ""
                    } else ""

                    LinkOpener.showMessage(
                        f,
                        message,
                        f.binding?.anchorView
                    )
                } else if (response.json?.toString()?.contains("963") == true
                    && response.json.toString().contains("videoFile")
                ) {
                    LinkOpener.showMessage(
                        f,
                        f.getString(R.string.error_upload_video),
                        f.binding?.anchorView
                    )
                } else if (response.json?.toString()?.contains("963") == true) {
                    LinkOpener.showMessage(
                        f,
                        f.getString(R.string.error_upload_photo),
                        f.binding?.anchorView
                    )
                } else if (response.json?.toString()?.contains("1080") == true) {
                    LinkOpener.showMessage(
                        f,
                        f.getString(R.string.wall_message_blocked),
                        f.binding?.anchorView
                    )
                } else {
                    LinkOpener.showMessage(
                        f,
                        f.getString(R.string.error_connection),
                        f.binding?.anchorView
                    )
                }
            } catch (ignore: Exception) {
            }

            f.binding?.hintView?.visibility = View.GONE
        }

        // Cleared outside the attachment check, so a detached fragment is not left marked as
        // loading.
        f.isLoading = false
    }
}
