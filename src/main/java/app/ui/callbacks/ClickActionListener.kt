/*
 * Routes a click to one of several actions chosen by the integer clickType. Each branch casts the
 * loosely typed target and extra to the types it expects. Values 0 to 10 each have their own
 * branch, and any other value falls through to the AuthFragment branch. A mismatched cast throws
 * ClassCastException at click time, so whoever creates the listener must pass target and extra in
 * the order and types that branch reads. The actions start activities with a slide transition,
 * toggle a profile bio, open social links and forward adapter row clicks.
 */
package app.ui.callbacks

import android.content.Intent
import android.content.res.Resources
import android.graphics.drawable.AnimatedVectorDrawable
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.adapters.ContactsAdapter
import app.adapters.ChatRoomAdapter
import app.adapters.SpeakersAdapter
import app.selection.ChoiceCallback as GroupFilter
import app.fragments.AuthFragment
import app.fragments.ConferenceInfoFragment
import app.model2.Conference2
import app.model2.Participant
import app.model2.Speaker
import app.model2.Survey
import app.network.UserApi
import app.util.DateUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.activities.AgendaDetailActivity
import pl.elnobex.mkonferencja.activities.PrivacyPolicyActivity
import pl.elnobex.mkonferencja.activities.ProfileActivity
import pl.elnobex.mkonferencja.activities.SpeakerActivity
import pl.elnobex.mkonferencja.activities.SurveyActivity
import pl.elnobex.mkonferencja.activities.UserActivity
import pl.elnobex.mkonferencja.admin.AdminPushActivity
import app.model2.NotificationTag
import app.util.StringUtils
import app.util.LinkOpener

/** Click listener shared by several screens; [clickType] selects the action. */
internal class ClickActionListener(
    private val clickType: Int,
    private val target: Any,
    private val extra: Any,
) : View.OnClickListener {
    /**
     * The view v is dereferenced only in branches 6 and 8, which both expect a real clicked view.
     */
    override fun onClick(v: View?) {
        when (clickType) {
            0 -> (target as AgendaDetailActivity).run {
                Intent(this, SurveyActivity::class.java).apply {
                    putExtra("surveyId", (extra as Survey).id)
                    startActivity(this)
                    // Called right after startActivity so the slide animation applies to the
                    // transition just started.
                    overridePendingTransition(
                        R.anim.slide_in_right,
                        R.anim.slide_from_center_to_left
                    )
                }
            }
            1 -> run {
                val p = target as Participant
                (extra as ProfileActivity).run {
                    val link = if (p.socialLinkedIn.startsWith("http").not()) {
                        if (p.socialLinkedIn.startsWith("linkedin").not())
                            "https://www.linkedin.com/in/" + p.socialLinkedIn
                        else p.socialLinkedIn
                    } else p.socialLinkedIn
                    StringUtils.openLink(this, link)
                }
            }
            2 -> run {
                (target as ProfileActivity).run{
                    // A limit of exactly 14 lines marks the collapsed state: at 14 the bio expands
                    // to unlimited lines and the button switches to show less, and any other value
                    // collapses it back to 14.
                    if (binding.textViewProfileBio.maxLines == 14) {
                        binding.textViewProfileBio.maxLines = Integer.MAX_VALUE
                        binding.buttonShowMore.setText(R.string.show_less)
                        binding.buttonShowMore.icon = ContextCompat.getDrawable(
                            this,
                            R.drawable.ic_animated_arrow_down
                        )
                        (binding.buttonShowMore.icon as? AnimatedVectorDrawable)?.start()
                    } else {
                        binding.textViewProfileBio.maxLines = 14
                        // Extra is read only when collapsing, so it must be a CharSequence only on
                        // that path; collapsing also resets the bio text to it.
                        binding.textViewProfileBio.text = extra as CharSequence
                        binding.buttonShowMore.setText(R.string.show_more)
                        binding.buttonShowMore.icon =
                            ContextCompat.getDrawable(this, R.drawable.ic_animated_arrow_up)
                        (binding.buttonShowMore.icon as? AnimatedVectorDrawable)?.start()
                    }
                }
            }
            3 -> run {
                val s = target as Speaker
                (extra as SpeakerActivity).run {
                    val link = when {
                        s.socialYouTube.startsWith("http").not() -> {
                            if (s.socialYouTube.startsWith("youtube").not()) {
                                "https://www.youtube.com/" + s.socialYouTube
                            } else s.socialYouTube
                        }
                        else -> s.socialYouTube
                    }
                    StringUtils.openLink(this, link)
                }
            }
            4 -> run {
                (target as UserActivity).run {
                    val hotelId = extra as String
                    // Runs openHotel in the activity's lifecycle scope, so it is cancelled when
                    // the activity is destroyed; this@run is the activity, not the coroutine
                    // scope.
                    lifecycleScope.launch { openHotel(this@run, hotelId) }
                }
            }
            5 -> run {
                (target as UserApi).run {
                    (extra as ChatActivity2).run {
                        // Logged-out users get the login prompt; otherwise the container fades in
                        // and is lifted above neighbouring views.
                        if (!UserApi.isLoggedIn()) {
                            showLogin()
                        } else {
                            DateUtils.fadeIn(
                                getContainer(),
                                ViewEnableLambda(this),
                            )
                            // Converts 12 dp to pixels with the system density, e.g. 12 × 2.0 = 24
                            // px on a density-2 screen.
                            getContainer()?.elevation = 12f * Resources.getSystem().displayMetrics.density
                        }
                    }
                }
            }
            6 -> run {
                (target as ContactsAdapter.ContactViewHolder).run {
                    (extra as ContactsAdapter).run {
                        // Ignores clicks while the holder has no adapter position (-1), such as
                        // during removal or relayout.
                        if (bindingAdapterPosition != -1) {
                            listener.onItemClick(v!!, bindingAdapterPosition)
                        }
                    }
                }
            }
            7 -> run {
                (target as ChatRoomAdapter.ChatRoomViewHolder).run {
                    (extra as ChatRoomAdapter).run {
                        // Any non-negative position is used directly as an index into chatRooms.
                        if (bindingAdapterPosition > -1) {
                            onRoomClick(chatRooms[bindingAdapterPosition])
                        }
                    }
                }
            }
            8 -> run {
                (target as SpeakersAdapter.SpeakerViewHolder).run {
                    (extra as SpeakersAdapter).run {
                        if (bindingAdapterPosition != -1) {
                            // Nothing happens when no photo listener is set, and the clicked view
                            // must be an ImageView for the cast to succeed.
                            photoListener?.run {
                                onPhotoClick(
                                    speakers!![bindingAdapterPosition].participant,
                                    v as ImageView
                                )
                            }
                        }
                    }
                }
            }
            9 -> run {
                (target as AdminPushActivity).run {
                    // The groups list is read from the ObjectRef holder at click time, so the
                    // dialog gets whatever list the ref holds then; the same list is handed both
                    // to the dialog and to its click listener.
                    val userGroups = (extra as Ref.ObjectRef<*>).element as ArrayList<NotificationTag>
                    openGroupsDialog(
                        filter = GroupFilter(2),
                        listener = DialogClickListener(userGroups, this),
                        title = getString(R.string.choose),
                        groups = userGroups,
                    )
                }
            }
            10 -> run {
                (target as ConferenceInfoFragment).run {
                    LinkOpener.open(this, (extra as Conference2).socialInstagram)
                }
            }
            else -> run {
                (target as AuthFragment).run {
                    // Catch-all for every clickType not matched above: it opens the privacy policy
                    // screen in regulations mode, with extra as its text.
                    Intent(activity, PrivacyPolicyActivity::class.java).apply {
                        putExtra("regulations", true)
                        putExtra("text", extra as String)
                        startActivity(this)
                        // When the fragment has no activity, the transition call is skipped.
                        activity?.overridePendingTransition(
                            R.anim.slide_in_right,
                            R.anim.slide_from_center_to_left
                        )
                    }
                }
            }
        }
    }
}
