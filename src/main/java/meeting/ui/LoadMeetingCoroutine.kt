/*
 * Fills the meeting preview screen from a CachedSession. It looks up the meeting's agenda on an IO
 * thread, then back in the caller's context sets the place, photo, date range, description, status
 * label and which accept, edit and reject buttons show. Button visibility is set in layers: first
 * all visible, then adjusted by status, then hidden entirely for an expired meeting, so each later
 * step overrides the earlier ones. Views are touched after withContext returns, so the caller's
 * coroutine must run on the main thread.
 */
package meeting.ui

import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import app.meeting.MeetingStatus2
import app.model.CachedSession
import app.model2.Agenda
import app.network.UserApi
import app.ui.callbacks.MultiClickListener
import app.util.StringUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ImageLoader
import pl.elnobex.mkonferencja.manager.TimestampFormats
import pl.elnobex.mkonferencja.meeting.MeetingPreviewActivity
import app.util.ColorResolver as LinkOpener

suspend fun MeetingPreviewActivity.loadMeetingCoroutine(meeting: CachedSession?) {
    var agenda: Agenda? = null

    // A null meeting returns before any view is touched, so the screen keeps whatever it showed
    // before.
    if (meeting == null) {
        return
    }

    // The agenda is looked up by meeting.placeId off the main thread, and agenda stays null when
    // nothing is found.
    withContext(Dispatchers.IO) {
        agenda = apiLazy.value.cacheDatabase.loadPlace(meeting.placeId)
    }

    // TextUtils.isEmpty treats null as empty, so a missing agenda or one without colorHex skips
    // the photo and place block entirely.
    if (!TextUtils.isEmpty(agenda?.colorHex)) {
        binding.placeText.text = agenda?.name ?: ""
        ImageLoader.loadWithFlags(binding.photoImage, agenda?.colorHex, 0, false)

        // When the photo is shown, the card is moved down by 120 dp. The safe cast yields null if
        // the card's params are not RelativeLayout params.
        val cardParams = binding.previewCard.layoutParams as? RelativeLayout.LayoutParams
        cardParams?.topMargin = StringUtils.dp(120)
        binding.previewCard.layoutParams = cardParams

        binding.photoImage.visibility = View.VISIBLE
        binding.placeText.visibility = View.VISIBLE

    }

    // This label always gets a value, falling back to "-" when there is no agenda.
    binding.previewPlaceText.text = agenda?.name ?: "-"

    // Joins three formatted timestamps in the current session's zone: the start (meeting.start) as
    // day of week and as time, then the end (meeting.expiresAt) as time, giving "<day>, <start> -
    // <end>".
    val dateTime: String = ("${TimestampFormats.formatTimestampWithZoneFlag(LinkOpener.currentSession().id, meeting.start, TimestampFormats.dayOfWeekFormat, true)}, " +
            "${TimestampFormats.formatTimestampWithZoneFlag(LinkOpener.currentSession().id, meeting.start, TimestampFormats.timeFormat, true)} - " +
            "${TimestampFormats.formatTimestampWithZoneFlag(LinkOpener.currentSession().id, meeting.expiresAt, TimestampFormats.timeFormat, true)}")

    binding.dateText.text = dateTime
    binding.descriptionText.text = meeting.topic


    // Set default.
    binding.acceptButton.visibility = View.VISIBLE
    binding.editButton.visibility = View.VISIBLE
    binding.rejectButton.visibility = View.VISIBLE
    // Status picks the label text, its colour and the button set. Any status other than the three
    // listed falls to the else branch.
    when (meeting.status) {
        MeetingStatus2.STATUS_ACCEPTED -> {
            binding.statusText.setText(R.string.meeting_accept)
            binding.statusText.setTextColor(ContextCompat.getColor(this, R.color.green))
            binding.editButton.visibility = View.GONE
            binding.rejectButton.visibility = View.VISIBLE
            binding.acceptButton.visibility = View.GONE
            binding.rejectButton.setText(R.string.cancel)
            // An accepted meeting with a non-empty description turns the accept button into an
            // online launch button with a video icon, and MultiClickListener with code 7 handles
            // its clicks.
            if (StringUtils.isNotEmpty(meeting.meetingToken)) {
                binding.editButton.visibility = View.GONE
                binding.acceptButton.visibility = View.VISIBLE
                binding.acceptButton.text = getString(R.string.launch_online)
                binding.acceptButton.icon = ContextCompat.getDrawable(this, R.drawable.ic_video_call)
                binding.acceptButton.setOnClickListener(MultiClickListener(7, meeting, this@loadMeetingCoroutine))

                // Disabling here is superseded by the expiry check at the end, which hides this
                // button anyway.
                if (meeting.isExpired) {
                    binding.acceptButton.isEnabled = false
                    binding.acceptButton.setTextColor(ContextCompat.getColor(this, R.color.grey_600))
                }
            }
        }

        MeetingStatus2.STATUS_REJECTED -> {
            binding.statusText.setText(R.string.meeting_reject)
            binding.statusText.setTextColor(ContextCompat.getColor(this, R.color.red))
            binding.acceptButton.visibility = View.GONE
            binding.editButton.visibility = View.GONE
            binding.rejectButton.visibility = View.GONE
        }

        MeetingStatus2.STATUS_CANCELED -> {
            binding.statusText.setText(R.string.meeting_canceled)
            binding.statusText.setTextColor(ContextCompat.getColor(this, R.color.DarkGray))
            binding.acceptButton.visibility = View.GONE
            binding.editButton.visibility = View.GONE
            binding.rejectButton.visibility = View.GONE
        }

        else -> {
            Handler(Looper.getMainLooper())
            applicationContext
            MKApp.instance!!
            val user = UserApi.getCurrentUser()
            // With no current user, or when meeting.awaitsFrom differs from the user's id, the
            // meeting shows as awaiting with edit and reject only. Otherwise it shows as to accept
            // and the accept button is also visible.
            if (user == null || meeting.awaitsFrom != user.id) {
                binding.statusText.setText(R.string.meeting_awaiting)
                binding.statusText.setTextColor(ContextCompat.getColor(this, R.color.blue))
                binding.acceptButton.visibility = View.GONE
                binding.editButton.visibility = View.VISIBLE
                binding.rejectButton.visibility = View.VISIBLE
            } else {
                binding.statusText.setText(R.string.meeting_to_accept)
                binding.statusText.setTextColor(ContextCompat.getColor(this, R.color.yellow))
                binding.acceptButton.visibility = View.VISIBLE
                binding.editButton.visibility = View.VISIBLE
                binding.rejectButton.visibility = View.VISIBLE
            }
        }
    }

    // Expiry is checked last so it overrides every status branch. OR-ing the strike-through flag
    // keeps the date text's other paint flags.
    if (meeting.isExpired) {
        binding.dateText.paintFlags = binding.dateText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        binding.editButton.visibility = View.GONE
        binding.acceptButton.visibility = View.GONE
        binding.rejectButton.visibility = View.GONE
    }
}
