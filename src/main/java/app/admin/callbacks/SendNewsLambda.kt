/*
 * Collects the news form into an article upload and sends it through AdminDataLoader, with
 * AdminNewsSaveCallback handling the result.
 */
package app.admin.callbacks

import app.util.CollectionUtils
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.admin.AdminNewsActivity
import pl.elnobex.mkonferencja.manager.AdminDataLoader
import java.io.File

class SendNewsLambda(private val activity: AdminNewsActivity) : () -> Unit {
    override fun invoke() {
        // Push time is whole seconds from the calendar, e.g. 90_500 ms gives 90; it is 0 when no
        // push time was picked.
        val time = if (activity.pushCalendar != null) {
            (activity.pushCalendar!!.timeInMillis / 1000).toInt()
        } else 0

        val category = if (activity.categories != null) {
            // The spinner index lines up with activity.categories as built by CategoriesCallback;
            // with no categories the id is 0.
            val categoryJson = activity.categories!!.getJSONObject(
                activity.binding.spinner.selectedIndex
            )
            categoryJson?.getInt("id")
        } else 0

        // file is null when no photo path is set, and hasImage is sent separately.
        val file = if (activity.photoPath != null) File(activity.photoPath!!) else null
        val description = CollectionUtils.textOf(activity.binding.lastNameInput)
        val title = CollectionUtils.textOf(activity.binding.firstNameInput)
        val sendPush = if (activity.binding.agreeCheckBox.isChecked) 1 else 0

        activity.showDialog(activity.getString(R.string.sending))

        AdminDataLoader(activity).sendArticle(
            activity.hasImage,
            file,
            description,
            title,
            category ?: 0,
            sendPush,
            time,
            AdminNewsSaveCallback(activity)
        )
    }
}
