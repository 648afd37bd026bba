/*
 * Fills MeetingActivity's participant header and loads that participant's availability. A null
 * participant shows an "add user" placeholder and stops there. Otherwise it waits on the IO
 * dispatcher for the participant's booked slots and stores them in blockedTimeSlots. For meeting
 * type 1 it then starts a calendar fetch handled by CalendarCallback. Last, it fills the name,
 * description and avatar views.
 */
package meeting.ui

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.meeting.CancelRequestOnCompletion
import app.meeting.DeferredResultCallback
import app.model2.Participant
import app.util.StringUtils
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ApiManager
import pl.elnobex.mkonferencja.manager.ImageLoader
import pl.elnobex.mkonferencja.meeting.MeetingActivity
import pl.elnobex.mkonferencja.model.TimeSlotsResponse

suspend fun MeetingActivity.loadParticipant(participant: Participant?) {
    val defaultAvatar = R.drawable.ic_no_avatar
    ImageLoader.load(binding.userAvatar, participant?.avatar, defaultAvatar)
    if (participant == null) {
        binding.userAddImage.visibility = View.VISIBLE
        binding.userDescription.visibility = View.GONE
        binding.userAvatar.setColorFilter(Color.WHITE)
        binding.userName.text = getString(R.string.add_user)
        return
    }
    // The callback-based request is bridged to a CompletableDeferred so the coroutine can suspend
    // until the reply arrives.
    withContext(Dispatchers.IO) {
        val pushManager = MKApp.instance!!.pushManager
        val participantId = participant.id
        // Filled in with the pending request once the call has been made
        val request = Ref.ObjectRef<Any?>()
        val result = CompletableDeferred<Pair<ApiManager.ApiResponse?, TimeSlotsResponse?>>()
        // The completion handler is registered before the request starts.
        result.invokeOnCompletion(CancelRequestOnCompletion(result, request))
        request.element = pushManager.fetchBookedSlots(participantId, DeferredResultCallback(result))
        // Only the slots part of the pair is used. When no TimeSlotsResponse comes back,
        // blockedTimeSlots becomes null.
        val response = result.await().second

        blockedTimeSlots = response?.slots
    }
    val meetingType = conferenceConfig?.meetingType
    if (meetingType == 1) {
        val pushManager = MKApp.instance!!.pushManager
        showProgress(R.string.loading)
        // Old slots are cleared before the new calendar request, so results from an earlier
        // participant don't mix in.
        timeSlots.clear()
        pushManager.fetchCalendar(participant.id, CalendarCallback(this))
    }

    // Reverses the placeholder state that the null branch may have set earlier.
    binding.userAddImage.visibility = View.GONE
    binding.userName.text = participant.name
    if (StringUtils.isEmpty(participant.description)) {
        binding.userDescription.visibility = View.GONE
    } else {
        binding.userDescription.visibility = View.VISIBLE
        binding.userDescription.text = participant.description
    }
    if (android.text.TextUtils.isEmpty(participant.avatar)) {
        binding.userAvatar.setImageResource(defaultAvatar)
        binding.userAvatar.setColorFilter(Color.WHITE)
    } else {
        // Removes the white tint that the placeholder or default avatar may have left, so a real
        // photo shows in its own colours.
        binding.userAvatar.clearColorFilter()
    }
}
