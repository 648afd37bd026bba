/*
 * Shows the questions asked about one agenda item, chosen by the agendaId intent extra. It keeps
 * the list fresh by polling the conference API every 20 seconds while the screen is resumed, and
 * by reloading whenever a local "agendaQuestion.CHANGED" broadcast arrives. loadQuestions replaces
 * the questions list and sortQuestions orders it in place; the adapter is handed that same list,
 * so sorting must finish before notifyDataSetChanged. Speaker status is settled once in onCreate
 * and decides both the adapter's mode and which ordering sortQuestions uses. onPause and onDestroy
 * cancel the request in flight and drop queued polls, and onResume starts them again.
 */
package pl.elnobex.mkonferencja.activities

import app.adapters.QuestionsAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AbsListView
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ListView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewbinding.ViewBindings
import app.base.BaseActivity
import app.binding.LayoutSlotsBinding
import app.ui.callbacks.AgendaVoteCallback
import app.ui.callbacks.VoteStatusCallback
import com.google.android.material.textfield.TextInputEditText
import app.util.StringUtils
import okhttp3.Call
import app.ui.dispatch.ColorClickListener
import app.model2.AgendaQuestion
import app.network.ResultCallback
import app.network.UserApi
import org.json.JSONException
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ApiManager
import pl.elnobex.mkonferencja.manager.ConferenceApi

class AgendaQuestionsActivity : BaseActivity() {
    lateinit var binding : LayoutSlotsBinding
    /**
     * Replaced, not mutated, by each successful load; the adapter gets this same list object, so
     * sorting it in place changes what the adapter shows.
     */
    private var questions = arrayListOf<AgendaQuestion>()
    var adapter : QuestionsAdapter? = null
    /**
     * Set from the intent in onCreate and 0 when the extra is missing; sent with every question
     * request and used to look up this item's speakers.
     */
    var agendaId = 0
    /**
     * 0 sorts by creation date and 1 by votes; the sort menu item flips it, and sortQuestions
     * reads it on every reload.
     */
    private var sortMode = 0
    /**
     * True only when questions are moderated and the user is the one matching speaker of this
     * agenda item; passed to the adapter, and it switches sortQuestions to the voteState-first
     * ordering.
     */
    var isSpeaker = false
    /**
     * Last state reported by the list's scroll listener, so a reload scrolls to the top only when
     * the user is not scrolling.
     */
    private var scrollState = 0
    /**
     * Main-thread handler that carries the delayed polling calls; clearing it stops the poll loop.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Request most recently started by loadQuestions, kept so onPause and onDestroy can cancel it.
     */
    private var pendingRequest : Call? = null

    /**
     * This screen slides out to the right, as on a back navigation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_from_left_to_center,
            R.anim.slide_from_center_to_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = layoutInflater.inflate(R.layout.activity_agenda_questions, null, false)
        // This lookup and the one for linearChatSend only assert that the views exist; their
        // results are not kept.
        requireChild<AppCompatTextView>(view, R.id.appCompatTextView)
        val coordinator = requireChild<CoordinatorLayout>(view, R.id.coordinator)
        val editText = requireChild<TextInputEditText>(view, R.id.editTextQuestion)
        val sendButton = requireChild<ImageButton>(view, R.id.imageButtonChatSend)
        requireChild<LinearLayout>(view, R.id.linearChatSend)
        val listView = requireChild<ListView>(view, R.id.listViewQuestions)
        val root = view as ConstraintLayout
        binding = LayoutSlotsBinding(root, coordinator, editText, sendButton, listView, 0)
        setContentView(root)

        setTitle(R.string.questions)

        // Registered before the first load so a change broadcast during startup also reloads;
        // onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver,
            IntentFilter("agendaQuestion.CHANGED"))

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        agendaId = intent.getIntExtra("agendaId", 0)

        // Speaker status is worked out only for moderated conferences; otherwise isSpeaker stays
        // false.
        if (conferenceConfig?.questionsModerated == true) {
            isSpeaker = TextUtils.equals(UserApi.getUserField("role"), "ROLE_SPEAKER") ||
                UserApi.isAdmin()
            val userJsonStr = UserApi.getCachedUserJson()
            // Stays -1 when the cached JSON is empty or unparsable or has no user object; a user
            // object without speakerId gives 0 from optInt.
            var userspeakerId = -1
            if (!TextUtils.isEmpty(userJsonStr)) {
                try {
                    val userJson = JSONObject(userJsonStr)
                    val userObj = userJson.optJSONObject("user")
                    userspeakerId = userObj?.optInt("speakerId") ?: -1
                } catch (ignored: JSONException) {
                }
            }
            if (isSpeaker) {
                // Only the single speaker of this agenda item counts as its speaker
                val speakers = MKApp.instance!!.conferenceDatabase.getSpeakersForAgendaItem(agendaId)
                // For example, a ROLE_SPEAKER user with speakerId 12 stays a speaker only if
                // exactly one of this item's speakers has speakerId 12; an admin with no match
                // loses speaker status.
                val speakerList = speakers.filter { it.speakerId == userspeakerId }
                isSpeaker = speakerList.size == 1
            }
        }

        val userApi = UserApi(applicationContext)
        // Starts with an empty list that loadQuestions fills; the vote flag is true only when
        // voteForAgendaQuestions is exactly true, and the colour falls back to black.
        adapter = QuestionsAdapter(ArrayList(), conferenceConfig?.voteForAgendaQuestions == true,
            conferenceConfig?.accentColor ?: Color.BLACK, isSpeaker, object : QuestionsAdapter.Listener {
            // Accept and reject both go through sendVote and differ only in the status sent: 1 for
            // accept, 2 for reject.
            override fun onAccept(question: AgendaQuestion) {
                sendVote(this@AgendaQuestionsActivity, question, 1)
            }

            override fun onVote(question: AgendaQuestion) {
                // A user who is not logged in is asked to log in instead of voting.
                if (!UserApi.isLoggedIn()) {
                    promptLogin()
                    return
                }
                // Only questions whose voteState is 1 can be voted on; taps on others are ignored
                // without feedback.
                if (question.voteState != 1) {
                    return
                }
                showProgress(getString(R.string.sending))
                ConferenceApi(this@AgendaQuestionsActivity).voteAgendaItemQuestion(question.id,
                    AgendaVoteCallback(this@AgendaQuestionsActivity, question))
            }

            override fun onReject(question: AgendaQuestion) {
                sendVote(this@AgendaQuestionsActivity, question, 2)
            }
        })
        (binding.content as ListView).adapter = adapter
        (binding.content as ListView).setOnScrollListener(object : AbsListView.OnScrollListener {
            // Only the scroll state is kept; the poll reads it so the list does not jump while the
            // user scrolls.
            override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
                this@AgendaQuestionsActivity.scrollState = scrollState
            }

            override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int,
                                  totalItemCount: Int) {
            }
        })
        (binding.footer as ImageButton).setOnClickListener(ColorClickListener(4, this))
        // First load. onResume also calls loadQuestions, so both start a request when the screen
        // opens.
        loadQuestions()
    }

    // Looks up a view the layout must contain, failing like generated view binding code
    private fun <T : View> requireChild(root: View, id: Int): T =
        ViewBindings.findChildViewById<T>(root, id)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_questions, menu)
        // The sort item is hidden unless voteForAgendaQuestions is true, so sortMode can change
        // only when voting is on.
        if (conferenceConfig?.voteForAgendaQuestions != true) {
            menu.findItem(R.id.nav_sort).isVisible = false
        }
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering, cancelling the request and clearing the handler stop any further reloads
        // or polls from reaching this destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver)
        pendingRequest?.cancel()
        handler.removeCallbacksAndMessages(null)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.nav_sort -> {
                // Toggles between 0 (by date) and 1 (by votes), tells the user the new order and
                // re-sorts the current list without reloading.
                if (sortMode == 1) {
                    sortMode = 0
                    StringUtils.showSnackbar(this, binding.container as CoordinatorLayout,
                        getString(R.string.questions_sort_by_date))
                } else {
                    sortMode = 1
                    StringUtils.showSnackbar(this, binding.container as CoordinatorLayout,
                        getString(R.string.questions_sort_by_votes))
                }
                sortQuestions()
                adapter?.notifyDataSetChanged()
                true
            }
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    fun sortQuestions() {
        // Speakers see questions ordered by voteState ascending, with ties broken by date or by
        // votes according to sortMode. For example, in mode 1 two questions with voteState 1 that
        // have 4 and 9 votes are ordered 9 then 4.
        if (isSpeaker) {
            if (sortMode == 0) {
                questions.sortWith(FirstKeyTieComparator(FirstKeyComparator()))
            } else {
                questions.sortWith(SecondKeyTieComparator(SecondKeyComparator()))
            }
        } else {
            // For example, in mode 1 votes of 3, 7 and 5 become 7, 5, 3; lists with fewer than two
            // items are left as they are.
            if (questions.size > 1) {
                // Descending by date or by votes, depending on the sort mode
                questions.sortWith(Comparator { l, r ->
                    val lObj = if (sortMode == 0) l.createdAt else l.votes
                    val rObj = if (sortMode == 0) r.createdAt else r.votes
                    // Comparing right against left gives the descending order.
                    compareValues(rObj, lObj)
                })
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Cleared so a failing request stops rescheduling polls; the request and the queued polls
        // are cancelled here too.
        isForeground = false
        pendingRequest?.cancel()
        handler.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every return to the screen, restarting the poll loop that onPause stopped.
        isForeground = true
        loadQuestions()
    }

    /**
     * Orders by voteState ascending; it is the primary key of the speaker's date ordering.
     */
    private class FirstKeyComparator : Comparator<AgendaQuestion> {
        override fun compare(l: AgendaQuestion, r: AgendaQuestion): Int {
            return compareValues(l.voteState, r.voteState)
        }
    }

    /**
     * Also orders by voteState ascending; it is the primary key of the speaker's vote ordering.
     */
    private class SecondKeyComparator : Comparator<AgendaQuestion> {
        override fun compare(l: AgendaQuestion, r: AgendaQuestion): Int {
            return compareValues(l.voteState, r.voteState)
        }
    }

    // Breaks ties of the primary order by date, newest first
    private class FirstKeyTieComparator(private val primary : Comparator<AgendaQuestion>) : Comparator<AgendaQuestion> {
        override fun compare(l: AgendaQuestion, r: AgendaQuestion): Int {
            val result = primary.compare(l, r)
            if (result == 0) {
                return compareValues(r.createdAt, l.createdAt)
            }
            return result
        }
    }

    // Breaks ties of the primary order by votes, most first
    private class SecondKeyTieComparator(private val primary : Comparator<AgendaQuestion>) : Comparator<AgendaQuestion> {
        override fun compare(l: AgendaQuestion, r: AgendaQuestion): Int {
            val result = primary.compare(l, r)
            if (result == 0) {
                return compareValues(r.votes, l.votes)
            }
            return result
        }
    }

    private fun loadQuestions() {
        // Handles one load; on success it schedules the next call itself, so polls run 20 seconds
        // after each response rather than on a fixed clock.
        val callback = object : ResultCallback<ArrayList<AgendaQuestion>> {
            override fun onSuccess(result: ArrayList<AgendaQuestion>?) {
                StringUtils.hideLoading(this@AgendaQuestionsActivity)
                // A null result leaves the current list untouched but still schedules the next
                // poll.
                result?.let {
                    val previousSize = questions.size
                    questions = it
                    sortQuestions()
                    adapter?.let { adapter ->
                        adapter.questions = questions
                        adapter.notifyDataSetChanged()
                    }
                    // Scrolls to the top only when the number of questions changed, for example
                    // from 4 to 5, and the list is idle; an unchanged poll or an active scroll
                    // keeps the position.
                    if (previousSize != it.size) {
                        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                            (binding.content as ListView).smoothScrollToPosition(0)
                        }
                    }
                }
                // Poll for new questions every 20 seconds
                handler.postDelayed({ loadQuestions() }, (1000 * 20).toLong())
            }

            override fun onError(error: ApiManager.ApiResponse) {
                StringUtils.hideLoading(this@AgendaQuestionsActivity)
                // Once onPause has cleared isForeground, a failure ends the poll loop until
                // onResume.
                if (isForeground) {
                    // Keep polling so the list recovers after a failed request
                    handler.postDelayed({ loadQuestions() }, (1000 * 20).toLong())
                }
            }
        }
        // Overwrites any earlier call, so only the latest request can be cancelled.
        pendingRequest = ConferenceApi(this).getAgendaItemQuestions(agendaId, callback)
    }

    /**
     * Any broadcast with the registered action reloads at once, independent of the poll timer.
     */
    private val refreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            loadQuestions()
        }
    }

    companion object {
        /**
         * Shared by all instances; onResume sets it and onPause clears it.
         */
        var isForeground = false
        // The push handler asks whether the screen is on.
        val isActive: Boolean get() = isForeground

        /**
         * Shows progress, then asks the API to set the question's status to vote (the adapter
         * listener passes 1 for accept and 2 for reject); VoteStatusCallback receives the outcome.
         */
        fun sendVote(activity: AgendaQuestionsActivity, question: AgendaQuestion, vote: Int) {
            activity.showProgress(activity.getString(R.string.sending))
            val callback = VoteStatusCallback(activity, question, vote)
            ConferenceApi(activity).setAgendaItemQuestionStatus(question.id, vote, callback)
        }
    }
}
