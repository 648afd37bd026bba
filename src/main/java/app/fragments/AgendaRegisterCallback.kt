/*
 * Handles the server's reply to a request to register for an agenda item. On success it updates
 * the matching item in the fragment's list, stores the returned data as a preference and redraws
 * that row. On error it maps error codes found in the response text to a message shown in an
 * alert. Both paths hide the fragment's loading indicator first.
 */
package app.fragments

import app.model2.AgendaItem
import app.network.ResultCallback
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.manager.ApiManager
import app.util.JsonUtils
import app.util.LinkOpener

class AgendaRegisterCallback(
    private val quantity: Int,
    private val fragment: DayAgendaFragment,
    private val agendaItem: AgendaItem
) : ResultCallback<JSONObject> {

    override fun onSuccess(data: JSONObject?) {
        fragment.hideLoading()

        // Looks the item up by id in the fragment's own list so the displayed entry is changed; if
        // none matches, every update below is skipped.
        val item = fragment.agendaItems?.find { it.id == agendaItem.id }
        item?.isRegistered = true
        item?.isUpdated = true
        item?.apply {
            registeredCount += quantity
            // For example, capacity 10, registeredCount 8 and quantity 3 give registeredCount 11
            // and availability "0/10", since the free count is clamped at zero.
            val availableCount = (capacity - registeredCount).coerceAtLeast(0)
            availability = "$availableCount/$capacity"
        }

        fragment.config?.setStringPref("myAgendaItems", data?.let { JsonUtils.wrapValue("myAgendaItems", it) })
        fragment.adapter?.notifyItemRangeChanged(fragment.agendaItems?.indexOf(item) ?: 0, 1, null)
    }

    override fun onError(error: ApiManager.ApiResponse) {
        fragment.hideLoading()
        (error.json?.toString() ?: "").let { json ->
            when {
                json.contains("1012") -> fragment.getString(R.string.error_activity_already_register)
                json.contains("1090") -> fragment.getString(R.string.error_agenda_register_reached_limit)
                json.contains("1069") -> fragment.getString(R.string.error_agenda_already_registered)
                json.contains("1089") -> fragment.getString(R.string.error_no_free_place_agenda)
                json.contains("1088") -> fragment.getString(R.string.error_code_1088)
                json.contains("code") -> fragment.getString(R.string.error)
                else -> fragment.getString(R.string.error_connection)
            }.let {
                LinkOpener.showAlert(fragment, it)
            }
        }
    }
}
