/*
 * Renders survey answers as labelled horizontal bars, one per AnswerItem. Each bind sets the
 * answer text, its label and the bar's progress from value. It then builds a fresh three-layer
 * progress drawable whose filled layer uses the item's own color.
 */
package app.adapters

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ScaleDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model2.AnswerItem
import pl.mkonferencja.digitaluniversity.R

class SurveyResultAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A null list gives a count of 0, so no rows are bound and the !! in onBindViewHolder is not
     * reached.
     */
    var items: List<AnswerItem>? = emptyList()

    override fun getItemCount() = this.items?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_survey_result_chart, parent, false)
        return ChartViewHolder(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ChartViewHolder
        val item = this.items!![position]

        holder.apply {

            nameView.text = item.answer
            valueView.text = item.label

            val value = item.value

            progressBar.progress = value

            val color = item.color

            val backgroundDrawable = ColorDrawable(Color.LTGRAY)

            val secondaryDrawable = ColorDrawable(Color.LTGRAY)

            // Adds the leading # when it is missing, so FF0000 and #FF0000 both parse.
            // Color.parseColor throws on any string it cannot read.
            val prefix = if (color.startsWith("#")) "" else "#"

            // The ProgressBar sets this layer's level from progress, and with full horizontal
            // scale the colored fill grows from the left in proportion. For example, half of max
            // fills half the width.
            val progressDrawable = ScaleDrawable(
                ColorDrawable(Color.parseColor(prefix + color)),
                Gravity.LEFT,
                1f,
                -1f // height is not scaled
            )

            val drawable = LayerDrawable(
                arrayOf<Drawable>(backgroundDrawable, secondaryDrawable, progressDrawable)
            ).apply {
                // ProgressBar looks up its background, secondary and progress layers by these ids.
                setId(0, android.R.id.background)
                setId(1, android.R.id.secondaryProgress)
                setId(2, android.R.id.progress)
            }

            progressBar.progressDrawable = drawable
        }
    }

    class ChartViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.textViewName)
        val valueView: TextView = itemView.findViewById(R.id.textViewValue)
        val progressBar: ProgressBar = itemView.findViewById(R.id.progressBar)
    }
}
