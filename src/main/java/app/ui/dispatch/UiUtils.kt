package app.ui.dispatch

import android.content.Intent
import androidx.fragment.app.Fragment
import java.util.TimeZone
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp

/** Screen helpers of the dispatchers: text sharing and the conference's time zone. */
object UiUtils {

    /** Shares [content] as plain text through the system chooser, with [title] as the subject. */
    @JvmStatic
    fun share(fragment: Fragment, content: String, title: String?) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_SUBJECT, title)
        intent.putExtra(Intent.EXTRA_TEXT, content)
        fragment.startActivity(Intent.createChooser(intent, fragment.getString(R.string.share)))
    }

    /** The time zone of the active conference, UTC while no configuration is loaded. */
    @JvmStatic
    fun conferenceTimeZone(): TimeZone =
        TimeZone.getTimeZone(MKApp.instance?.conferenceConfig?.timezone ?: "UTC")
}
