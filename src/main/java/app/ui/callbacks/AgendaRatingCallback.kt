/*
 * Applies the result of submitting a rating and comment for the current agenda item. On success
 * the submitted values are stored in publicConfig under keys built from the item id, so
 * bindRatingControls can redraw from them. On failure the alert text is chosen from the error
 * JSON.
 */
package app.ui.callbacks

import app.network.ResultCallback
import app.util.StringUtils
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.activities.AgendaDetailActivity
import pl.elnobex.mkonferencja.manager.ApiManager
import pl.elnobex.mkonferencja.manager.TimestampFormats

/**
 * Callback wysyłki oceny punktu agendy. Sukces: zapis komentarza i oceny lokalnie
 * oraz odświeżenie kontrolek oceny. Błąd 1062: ocena jeszcze niedostępna,
 * komunikat z datą punktu agendy.
 */
class AgendaRatingCallback(
    private val activity: AgendaDetailActivity,
    private val comment: String,
    private val rating: Float,
) : ResultCallback<JSONObject> {

    override fun onSuccess(result: JSONObject) {
        val response = result as JSONObject
        activity.apply {
            hideProgress()
            val config = preferences
            // The keys are agenda_comment_<id> and agenda_rate_<id>; a null agendaItem puts the
            // text null in place of the id. The rating is truncated to Int, so 4.5 is stored as 4.
            config.putString2("agenda_comment_" + agendaItem?.id, this@AgendaRatingCallback.comment)
            config.putInt2("agenda_rate_" + agendaItem?.id, this@AgendaRatingCallback.rating.toInt())
            // The controls are rebound only after both values are saved, so they show the new
            // rating.
            bindRatingControls()
            StringUtils.makeToast(this, getString(R.string.agenda_rated_send_ok))
        }
    }

    override fun onError(error: ApiManager.ApiResponse) {
        activity.apply {
            hideProgress()
            // Order matters here. The 1062 substring check comes first, any other JSON body gives
            // the generic error, and no body at all is treated as a connection failure.
            val errorString = when {
                error.json != null && "1062" in error.json.toString() -> {
                    val key = timeZone
                    getString(
                        R.string.error_rate_not_yet,
                        TimestampFormats.formatTimestampInZone(
                            key,
                            (agendaItem?.date?.time?.div(1000))!!.toInt(),
                            TimestampFormats.dateTimeFormat,
                        ),
                    )
                }
                error.json != null -> getString(R.string.error)
                else -> getString(R.string.error_connection)
            }
            StringUtils.showAlert(this, errorString)
        }
    }
}
