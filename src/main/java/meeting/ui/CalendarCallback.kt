package meeting.ui

import app.network.ResultCallback
import kotlinx.serialization.json.Json
import org.json.JSONObject
import pl.elnobex.mkonferencja.manager.ApiManager
import pl.elnobex.mkonferencja.meeting.MeetingActivity
import pl.elnobex.mkonferencja.model.TimeSlotsResponse

/**
 * Answer of MeetingManager.fetchCalendar for the chosen participant (meetingType 1): the slot
 * starts (epoch seconds) fill the activity's timeSlots, which the day's slot list offers.
 * The body is read as the booked-slots answer is ({"blockedTerms": [...]}, as the stand-in
 * server sends it).
 */
class CalendarCallback(private val activity: MeetingActivity) : ResultCallback<JSONObject> {

    override fun onSuccess(obj: JSONObject) {
        activity.hideProgress()
        try {
            val response = Json.decodeFromString<TimeSlotsResponse>(obj.toString())
            activity.timeSlots.clear()
            activity.timeSlots.addAll(response.blockedTerms)
        } catch (e: Exception) {
            // an unparsable body leaves no slots
        }
    }

    override fun onError(apiError: ApiManager.ApiResponse) {
        // no slots: the day's slot list then reports no free hours
        activity.hideProgress()
    }
}
