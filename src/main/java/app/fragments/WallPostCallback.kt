package app.fragments

import android.view.View
import app.network.ResultCallback
import app.network.UserApi
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.fragments.NavigationDrawerFragment
import pl.elnobex.mkonferencja.manager.ApiManager.ApiResponse

class WallPostCallback(
    val fragment: WallFragment
) : ResultCallback {

    override fun onSuccess(response: Any?) {
        val f = fragment

        NavigationDrawerFragment.lastRefreshTimestamp = 0

        f.isLoading = false

        if (f.activity != null) {
            f.binding?.progressBar?.visibility = View.VISIBLE
            f.binding?.attachButton?.isEnabled = true
            f.binding?.messageInput?.isEnabled = true

            f.binding?.hintView?.visibility = View.GONE

            f.binding?.messageInput?.setText("")
            f.imagePath = null
            f.videoPath = null
            f.binding?.previewImage?.setImageDrawable(null)

            f.isRefreshing = true
            f.updateState()

            if (!UserApi.isAdmin()) {
                val config = f.getConferenceConfig()

                if (config != null && config.wallModerated) {
                    val message = f.getString(R.string.alert_wall_is_moderated)
                    t9.d.g0(
                        f,
                        message,
                        null,
                        f.binding?.anchorView,
                        6
                    )
                }
            }
        }
    }

    override fun onError(response: ApiResponse) {
        val f = fragment

        if (f.activity != null) {
            f.binding?.progressBar?.visibility = View.VISIBLE
            f.binding?.attachButton?.isEnabled = true
            f.binding?.messageInput?.isEnabled = true

            try {
                if (response.json?.toString()?.contains("1014") == true) {
                    val context = f.context
                    val message = if (context != null) {
                        f.getConferenceConfig()?.buildCurfewMessage(context, 1) ?: ""
                    } else ""

                    t9.d.e0(
                        f,
                        message,
                        f.binding?.anchorView,
                        2
                    )
                } else if (response.json?.toString()?.contains("963") == true
                    && response.json.toString().contains("videoFile")
                ) {
                    t9.d.e0(
                        f,
                        f.getString(R.string.error_upload_video),
                        f.binding?.anchorView,
                        2
                    )
                } else if (response.json?.toString()?.contains("963") == true) {
                    t9.d.e0(
                        f,
                        f.getString(R.string.error_upload_photo),
                        f.binding?.anchorView,
                        2
                    )
                } else if (response.json?.toString()?.contains("1080") == true) {
                    t9.d.e0(
                        f,
                        f.getString(R.string.wall_message_blocked),
                        f.binding?.anchorView,
                        2
                    )
                } else {
                    t9.d.e0(
                        f,
                        f.getString(R.string.error_connection),
                        f.binding?.anchorView,
                        2
                    )
                }
            } catch (ignore: Exception) {
            }

            f.binding?.hintView?.visibility = View.GONE
        }

        f.isLoading = false
    }
}
