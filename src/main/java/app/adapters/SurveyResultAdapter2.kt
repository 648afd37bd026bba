/*
 * Lists survey questions as numbered titles and reports which row was tapped. Numbering follows
 * list position: position 0 with question Q shows "1. Q". The holder forwards its adapter
 * position, not the item, to the optional listener, which must look up the question itself.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model2.QuestionsItem
import pl.mkonferencja.digitaluniversity.R

class SurveyResultAdapter2(val items: List<QuestionsItem>?,
                           val listener: OnItemClickListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    /**
     * Null items count as zero rows, so binding never reaches the !! below.
     */
    override fun getItemCount() = this.items?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_survey_result, parent, false)
        return SurveyResultViewHolder(v, listener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as SurveyResultViewHolder
        val item = this.items!![position]

        holder.apply {

            val question = item.question

            val index = position + 1

            val descTitle = "${index}. ${question}"

            titleView.text = descTitle
        }
    }

    class SurveyResultViewHolder(itemView: View,
                           val listener: OnItemClickListener?
    ) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        val titleView: TextView = itemView.findViewById(R.id.textViewSurveyName)

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            // -1 means the holder has no current position, so no callback is made.
            if (adapterPosition == -1) return
            listener?.onItemClick(adapterPosition)
        }
    }
}
