/*
 * Binds a nullable list of AgendaQuestion items to list rows inflated from item_question, and
 * reuses each row through a ViewHolder stored in the view's tag. Clicks on the vote, reject and
 * accept buttons go to the Listener passed in. Which question a click reports depends on the
 * button tags, which every getView call rewrites. The constructor flags fix, for the adapter's
 * whole life, whether the vote button shows and whether status-driven reject/accept buttons and
 * row shading appear, and color becomes the vote icon's tint.
 */
package app.adapters

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import app.model2.AgendaQuestion
import androidx.core.graphics.ColorUtils
import com.google.android.material.button.MaterialButton
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.activities.AgendaQuestionsActivity

class QuestionsAdapter(var questions: ArrayList<AgendaQuestion>?, val showVoting: Boolean, color: Int, val showActions: Boolean, listener: Listener) : BaseAdapter() {
    val listener: Listener = listener
    /**
     * Built once in init. The empty state set matches every state, so the vote icon is tinted with
     * color whether or not it is selected.
     */
    val tintList: ColorStateList

    interface Listener {
        fun onVote(question: AgendaQuestion)
        fun onReject(question: AgendaQuestion)
        fun onAccept(question: AgendaQuestion)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

    init {
        this.tintList = ColorStateList(
            arrayOf(
                intArrayOf(),
                intArrayOf(android.R.attr.state_selected)
            ),
            intArrayOf(color, color)
        )
    }

    class ViewHolder {
        var root: View? = null
        var date: TextView? = null
        var text: TextView? = null
        var voteButton: MaterialButton? = null
        var rejectButton: MaterialButton? = null
        var acceptButton: MaterialButton? = null
    }

    /**
     * A null list reports zero rows.
     */
    override fun getCount(): Int = questions?.size ?: 0

    override fun getItem(position: Int): Any? = this.questions!![position]

    override fun getItemId(position: Int): Long = 0L

    @SuppressLint("DefaultLocale")
    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        var view2 = view
        val holder: ViewHolder
        // Only a fresh inflation looks up the child views and attaches the click listeners; a
        // recycled view gets both back through its holder.
        if (view == null) {
            view2 = LayoutInflater.from(parent.context).inflate(R.layout.item_question, parent, false)
            holder = ViewHolder()
            holder.root = view2
            holder.date = view2.findViewById(R.id.textViewQuestionDate)
            holder.text = view2.findViewById(R.id.textViewQuestionText)
            holder.voteButton = view2.findViewById(R.id.buttonVote)
            holder.rejectButton = view2.findViewById(R.id.buttonReject)
            holder.acceptButton = view2.findViewById(R.id.buttonAccept)
            // Each button carries its question in its tag.
            holder.voteButton?.setOnClickListener { v -> listener.onVote(v.tag as AgendaQuestion) }
            holder.rejectButton?.setOnClickListener { v -> listener.onReject(v.tag as AgendaQuestion) }
            holder.acceptButton?.setOnClickListener { v -> listener.onAccept(v.tag as AgendaQuestion) }
            holder.voteButton?.iconTint = tintList
            view2.tag = holder
        } else {
            holder = view.tag as ViewHolder
        }

        val question = this.questions!![position]
        holder.text?.text = question.text
        holder.date?.text = question.date
        holder.voteButton?.text = String.format("%d", question.votes)
        // Tags are reset on every bind, so listeners attached once at inflation report the
        // question now at this position, not the one the row showed first.
        holder.rejectButton?.tag = question
        holder.acceptButton?.tag = question
        holder.voteButton?.tag = question

        if (this.showVoting) {
            holder.voteButton!!.visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the button's space in the row, unlike GONE.
            holder.voteButton!!.visibility = View.INVISIBLE
        }

        if (this.showActions) {
            // Status 0 shades the row gray at alpha 25 of 255 and shows both buttons, 1 clears the
            // background and hides both, and 2 shades it red and shows only accept. Any other
            // value leaves the recycled row's background and buttons as they were.
            when (question.status) {
                0 -> {
                    holder.root?.setBackgroundColor(ColorUtils.setAlphaComponent(Color.GRAY, 25))
                    holder.rejectButton?.visibility = View.VISIBLE
                    holder.acceptButton?.visibility = View.VISIBLE
                }
                1 -> {
                    holder.root?.background = null
                    holder.rejectButton?.visibility = View.GONE
                    holder.acceptButton?.visibility = View.GONE
                }
                2 -> {
                    holder.root?.setBackgroundColor(ColorUtils.setAlphaComponent(Color.RED, 25))
                    holder.rejectButton?.visibility = View.GONE
                    holder.acceptButton?.visibility = View.VISIBLE
                }
            }
        } else {
            holder.rejectButton?.visibility = View.GONE
            holder.acceptButton?.visibility = View.GONE
        }
        return view2!!
    }
}
