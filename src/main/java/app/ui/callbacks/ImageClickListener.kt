package app.ui.callbacks

import android.view.View
import app.util.StringUtils
import pl.elnobex.mkonferencja.activities.UserActivity

/** UserActivity's avatar tap (0: the photo picker) and its LinkedIn button (1: opens the typed link, a bare handle under linkedin.com/in/). */
class ImageClickListener(private val activity: UserActivity, private val actionId: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (actionId == 0) {
            activity.imagePicker.showSourceDialog()
            return
        }
        var link = activity.binding.editTextUserLinkedin.text.toString()
        if (!link.contains("http") && !link.contains("linkedin")) link = "https://www.linkedin.com/in/$link"
        StringUtils.openUrl(activity, link)
    }
}
