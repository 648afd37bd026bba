/*
 * One click listener serves several screens and lists. An integer type code picks the behaviour,
 * and the two untyped constructor values are cast to whatever that branch expects. Branches
 * forward to an activity, fragment or adapter, dial a speaker, open a profile with a
 * shared-element transition, or run a two-click range selection over time slots. A type code
 * paired with the wrong objects only fails with a ClassCastException when the click happens.
 * Clicks on holders that no longer have a bound position are dropped.
 */
package app.ui.callbacks

import app.adapters.ChatMessageAdapter
import app.adapters.ContactsAdapter
import app.adapters.EventAdapter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import app.fragments.StaticPageFragment
import app.meeting.MeetingStatus2
import app.model2.Material
import app.model2.Speaker
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.activities.AgendaDetailActivity
import pl.elnobex.mkonferencja.activities.ProfileActivity
import pl.elnobex.mkonferencja.activities.SpeakerActivity
import pl.elnobex.mkonferencja.activities.UserActivity
import pl.elnobex.mkonferencja.manager.DatabaseHelper
import ui.timeslot.TimeSlotAdapter
import androidx.core.app.ActivityOptionsCompat
import kotlin.math.max
import kotlin.math.min

/**
 * type selects the branch in onClick, while target and extra carry that branch's objects. For
 * example, type 1 needs a Speaker and a SpeakerActivity.
 */
class ItemClickListener(private val type: Int, private val target: Any, private val extra: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        // Codes 0 to 5 map to fixed branches. Every other value, including negatives, is handled
        // as a time slot selection.
        when (type) {
            0 -> (target as AgendaDetailActivity).downloadMaterial(extra as Material, view, false)
            1 -> dialSpeaker(target as Speaker, extra as SpeakerActivity)
            2 -> contactClick(target as ContactsAdapter.ContactViewHolder, extra as ContactsAdapter, view)
            3 -> chatAvatarClick(target as ChatMessageAdapter.ChatViewHolder, extra as ChatMessageAdapter, view)
            4 -> eventClick(target as EventAdapter, extra as EventAdapter.EventViewHolder)
            5 -> (target as StaticPageFragment).openVideo(extra as String)
            else -> selectionClick(target as TimeSlotAdapter, extra as TimeSlotAdapter.TimeSlotViewHolder)
        }
    }

    /**
     * Builds a tel: URI from the speaker's phone and sends it with the VIEW action. Any failure to
     * start an activity is caught, so the click then has no effect.
     */
    private fun dialSpeaker(speaker: Speaker, context: Context) {
        val intent = Intent("android.intent.action.VIEW")
        intent.data = Uri.parse("tel:" + speaker.phone)
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            // No app can handle the dial request
        }
    }

    private fun contactClick(holder: ContactsAdapter.ContactViewHolder, adapter: ContactsAdapter, view: View) {
        // -1 is RecyclerView.NO_POSITION, so a click on a holder that is being removed or rebound
        // is ignored.
        if (holder.bindingAdapterPosition != -1) {
            val position = holder.bindingAdapterPosition
            adapter.listener.onItemClick(view, position)
        }
    }

    private fun chatAvatarClick(holder: ChatMessageAdapter.ChatViewHolder, adapter: ChatMessageAdapter, view: View) {
        if (holder.bindingAdapterPosition != -1) {
            // The cast requires this listener to sit on the avatar ImageView, which also serves as
            // the shared element of the transition.
            val imageView = view as ImageView
            val position = holder.bindingAdapterPosition
            val userId = adapter.items[position].userId
            val currentUserId = adapter.profile.id
            val activity = adapter.activity
            // Tapping your own avatar opens your own user screen. Anyone else's avatar opens their
            // profile, but only if the database lookup returns a participant.
            if (userId == currentUserId) {
                activity.startActivity(Intent(activity, UserActivity::class.java), ActivityOptionsCompat.makeSceneTransitionAnimation(activity, imageView, imageView.transitionName.orEmpty()).toBundle())
            } else {
                val attendee = DatabaseHelper.getParticipantOrHidden(activity, userId)
                if (attendee != null) {
                    val bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, imageView, imageView.transitionName.orEmpty()).toBundle()
                    val launcher: Activity? = activity
                    if (launcher != null) {
                        val intent = Intent(launcher, ProfileActivity::class.java)
                        intent.putExtra("object", attendee)
                        launcher.startActivity(intent, bundle)
                        launcher.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
                    }
                }
            }
        }
    }

    private fun eventClick(adapter: EventAdapter, holder: EventAdapter.EventViewHolder) {
        // getOrNull turns NO_POSITION or a stale index into null, so the click is skipped instead
        // of throwing.
        val event = adapter.events.getOrNull(holder.bindingAdapterPosition)
        if (event != null) {
            adapter.onEventClick(event)
        }
    }

    private fun selectionClick(adapter: TimeSlotAdapter, holder: TimeSlotAdapter.TimeSlotViewHolder) {
        // items must be non-null here. A position outside the list ends the click before any
        // meeting or selection handling.
        val item = adapter.items!!.getOrNull(holder.bindingAdapterPosition) ?: return
        val meeting = item.meeting
        // A slot holding a meeting reports it first. In limited mode, meetings with STATUS_5 or
        // STATUS_6 are not reported. Selection handling still runs afterwards.
        if (meeting != null) {
            if (adapter.limitedSelection) {
                if (!listOf(MeetingStatus2.STATUS_5, MeetingStatus2.STATUS_6).contains(item.meeting?.status)) {
                    adapter.onMeetingClick(item.meeting)
                }
            } else {
                adapter.onMeetingClick(meeting)
            }
        }
        // Selection takes two clicks. The first click on a selectable slot marks the range start,
        // and the second applies the range between both clicks.
        if (item.selectable) {
            val rangeStart = adapter.rangeStart
            if (rangeStart == null) {
                adapter.rangeStart = item
                item.marked = true
                adapter.notifyDataSetChanged()
            }
            else {
                val startIndex = adapter.items?.indexOf(rangeStart) ?: 0
                val clickedIndex = adapter.items?.indexOf(item) ?: 0
                // Ordering the two indices lets the second click fall either before or after the
                // first one.
                val min = min(startIndex, clickedIndex)
                val max = max(startIndex, clickedIndex)
                // Limited mode clears every earlier selection, so only the new range stays
                // selected.
                if (adapter.limitedSelection) {
                    adapter.items?.forEach {
                        it.selected = false
                    }
                }
                // Counts the already selected items in the range to decide whether this click
                // selects or deselects.
                val selectedCount = if(min <= max) {
                    var count = 0
                    for(i in min..max) {
                        if (adapter.items!![i].selected) count++
                    }
                    count
                }
                else 0
                // A range that is already fully selected gets deselected
                val select = !(selectedCount != 0 && (max + 1 - min - selectedCount) <= 0)
                if (min <= max) {
                    // In limited mode at most eight items are toggled
                    var limit = 8
                    for (i in min..max) {
                        val inverseBookingItem = adapter.items!![i]
                        // In limited mode the first non-selectable slot ends the loop, so a range
                        // never reaches past an unavailable slot. In free mode every item in the
                        // range is toggled.
                        if (!(adapter.limitedSelection && !inverseBookingItem.selectable)) {
                            if (adapter.limitedSelection) {
                                // The post-decrement checks 8 down to 1 before each toggle, so the
                                // ninth item sees 0 and stops the loop.
                                if (limit-- == 0) break
                            }
                            inverseBookingItem.selected = select
                        } else break
                    }
                }
                // This uses the full span, not the toggled count, so a 9-slot span reports too
                // large even though 8 slots were selected.
                if (adapter.limitedSelection && (max - min + 1) > 8) adapter.onRangeTooLarge()
                // Clearing the marker and resetting rangeStart makes the next click begin a new
                // range.
                adapter.rangeStart?.marked = false
                adapter.notifyDataSetChanged()
                adapter.rangeStart = null
                if (adapter.limitedSelection) adapter.onRangeSelected()
            }
        }
    }
}
