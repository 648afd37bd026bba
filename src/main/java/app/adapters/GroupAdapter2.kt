/*
 * Lists agenda groups by name, each with a group icon tinted in the colour given at construction.
 * A tapped group is passed to onGroupClick. The caller fills the public groups list directly.
 */
package app.adapters

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model2.AgendaGroup
import pl.mkonferencja.digitaluniversity.R

internal class GroupAdapter2(private val color: Int, val onGroupClick: (AgendaGroup) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val groups = ArrayList<AgendaGroup>()

    override fun getItemCount(): Int {
        return groups.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as GroupViewHolder
        val group = groups.getOrNull(position)
        // The row's text comes from the group's url field.
        viewHolder.nameView?.text = group?.name
        // The icon goes on the right. In compoundDrawables (left, top, right, bottom) it sits at
        // index 2, which the next lines read to apply the tint.
        viewHolder.nameView?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_group, 0)
        val drawables = viewHolder.nameView?.compoundDrawables
        val drawable = drawables?.getOrNull(2)
        drawable?.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_groups, parent, false)
        return GroupViewHolder(view)
    }

    inner class GroupViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameView: TextView? = view.findViewById(R.id.textViewGroupName)

        init {
            view.setOnClickListener {
                // getOrNull turns a NO_POSITION (-1) or stale index into null, so such a tap is
                // ignored.
                groups.getOrNull(adapterPosition)?.let { onGroupClick(it) }
            }
        }
    }
}
