/*
 * Shows a list of surveys as rows with a name and an optional agenda title, and reports taps back
 * as adapter positions. RecyclerView calls getItemCount, then onCreateViewHolder to inflate
 * item_survey and wire its click handling and icon tint, then onBindViewHolder to fill the texts
 * for each position. The list is read on every call, so replacing surveyResults needs a notify
 * call to show the new data.
 */
package app.adapters

import android.graphics.PorterDuff
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.model2.SurveysItem
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp

class SurveyResultsAdapter(
    var surveyResults: List<SurveysItem>?,
    private val listener: SurveyClickListener?
) : RecyclerView.Adapter<SurveyResultsAdapter.SurveyViewHolder>() {

    /**
     * Receives only the adapter position of the tapped row, so the receiver must look the item up
     * in the same list the adapter shows.
     */
    interface SurveyClickListener {
        fun onSurveyClick(surveyPos: Int)
    }

    class SurveyViewHolder(view: View, private val listener: SurveyClickListener?) : RecyclerView.ViewHolder(view),
        View.OnClickListener {

        val nameView: TextView
        val descriptionView: TextView

        init {
            nameView = view.findViewById(R.id.textViewSurveyName)
            descriptionView = view.findViewById(R.id.textViewSurveyDescription)
            view.setOnClickListener(this)
            val icon: ImageView = view.findViewById(R.id.imageView4)
            // The icon tint comes from the conference accent color when a config exists, and from
            // the accent2 resource otherwise; it is set once per holder, not on every bind.
            val color = MKApp.instance!!.conferenceConfig.let {
                it?.accentColor ?: ContextCompat.getColor(MKApp.instance!!, R.color.accent2)
            }
            icon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        }

        override fun onClick(v: View) {
            // A row that was removed or has not been laid out yet reports NO_POSITION, and passing
            // that on would index outside the list.
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return
            }
            listener?.onSurveyClick(adapterPosition)
        }
    }

    override fun getItemCount(): Int {
        // A null list counts as empty, so RecyclerView never calls onBindViewHolder while the list
        // is null.
        return if (surveyResults != null) surveyResults!!.size else 0
    }

    override fun onBindViewHolder(holder: SurveyViewHolder, position: Int) {
        val surveyScore = surveyResults!![position]
        val title = surveyScore.name
        holder.nameView.text = title
        // TextUtils.isEmpty is true for both null and "", so the description line is hidden in
        // either case rather than shown blank.
        if (!TextUtils.isEmpty(surveyScore.agendaTitle)) {
            holder.descriptionView.visibility = View.VISIBLE
            holder.descriptionView.text = surveyScore.agendaTitle
        } else {
            holder.descriptionView.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SurveyViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_survey, parent, false)
        return SurveyViewHolder(view, listener)
    }
}
