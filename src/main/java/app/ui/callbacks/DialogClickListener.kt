/*
 * Runs one of three dialog actions chosen by mode, using target and payload stored as Any and cast
 * in onClick. The types passed in must match the mode, or the cast throws ClassCastException; the
 * second constructor fixes mode 1 with an AdminPushActivity and its group list.
 */
package app.ui.callbacks

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import org.json.JSONArray
import org.json.JSONObject
import app.dialogs.NumberInputDialog
import app.model2.NotificationTag
import app.model2.Tag
import app.network.UserApi
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.activities.UserActivity
import pl.elnobex.mkonferencja.admin.AdminPushActivity

// Mode 0: save selected user tags, 1: apply admin push groups, otherwise: number input dialog
class DialogClickListener : DialogInterface.OnClickListener {
    private val mode: Int
    private val target: Any
    private val payload: Any

    constructor(mode: Int, target: Any, payload: Any) {
        this.mode = mode
        this.target = target
        this.payload = payload
    }

    constructor(groups: ArrayList<NotificationTag>, activity: AdminPushActivity) {
        this.mode = 1
        this.target = activity
        this.payload = groups
    }

    /**
     * The button index i is ignored, so every button runs the mode's branch.
     */
    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        when (mode) {
            0 -> {
                val activity = target as UserActivity
                val tags = payload as ArrayList<Tag>

                // For approved tags with numeric ids 3 and 7 the array is [3,7], and it is sent as
                // text under "tags".
                val selectedTagArray = JSONArray().apply {
                    tags.forEach { if (it.approved) put(it.id) }
                }

                activity.showProgress(R.string.in_progress)

                val jsonObject = JSONObject().apply {
                    put("tags", selectedTagArray.toString())
                }

                UserApi(activity).updateUser(jsonObject, UserDataCallback(activity))
            }
            1 -> {
                val groups = payload as ArrayList<NotificationTag>
                val activity = target as AdminPushActivity
                val selectedText = StringBuilder()

                (0 until groups.size).forEach {
                    val item = groups[it]
                    val id = item.slug
                    // pendingItems maps slug to slug: selected groups are added, unselected ones
                    // removed, and slugs absent from groups are kept.
                    if (item.selected) {
                        selectedText.append(item.name)
                        selectedText.append(", ")
                        activity.pendingItems[id] = id
                    } else {
                        activity.pendingItems.remove(id)
                    }
                    // Set on every pass, so only the last one counts: the top card shows only when
                    // nothing is pending.
                    activity.binding.topCard.visibility =
                        if (activity.pendingItems.isEmpty()) View.VISIBLE else View.GONE
                }

                // Drops the trailing ", ": selected A and C give "A, C", and no selection gives an
                // empty field.
                activity.binding.fourthInput.setText(
                    if (selectedText.isNotEmpty()) selectedText.substring(
                        0,
                        selectedText.length - 2
                    ) else ""
                )
            }
            else -> {
                val numberDialog = target as NumberInputDialog
                val editText = payload as AppCompatEditText

                numberDialog.callback?.let {
                    // Empty text, non-digits or a number beyond Int range all report 0; with no
                    // callback nothing is called.
                    try {
                        it.onRangeSelected(Integer.parseInt(editText.text.toString()))
                    } catch (e: Exception) {
                        numberDialog.callback!!.onRangeSelected(0)
                    }
                }
            }
        }
    }
}
