/*
 * Lists static pages from a JSON array of objects. Each row shows a title and an optional group
 * name with a group icon tinted in accentColor. Binding stores the row's JSONObject in the item
 * view's tag, and the click listener, set once per holder, passes that object to onItemClick.
 */
package app.adapters

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.StringUtils
import org.json.JSONArray
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R

class StaticPageAdapter(
    private val groups: JSONArray?,
    private val accentColor: Int,
    val onItemClick: (JSONObject) -> Unit
) : RecyclerView.Adapter<StaticPageAdapter.StaticPageViewHolder>() {

    override fun getItemCount(): Int = groups?.length() ?: 0

    override fun onBindViewHolder(holder: StaticPageViewHolder, position: Int) {
        // optJSONObject returns null for an entry that is not an object, which leaves the title
        // null. optString returns an empty string for a missing key.
        val item = groups?.optJSONObject(position)
        holder.itemView.tag = item
        holder.titleText.text = item?.optString("title")
        val groupName = item?.optString("groupName")
        // The group label is shown only when groupName has text, and hidden otherwise so a
        // recycled row does not keep it.
        if (StringUtils.hasText(groupName)) {
            holder.groupNameText.visibility = View.VISIBLE
            holder.groupNameText.text = groupName
        } else {
            holder.groupNameText.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StaticPageViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_static_page,
            parent,
            false
        )
        return StaticPageViewHolder(view)
    }

    inner class StaticPageViewHolder(
        view: View
    ) : RecyclerView.ViewHolder(view) {

        val titleText: TextView = view.findViewById(R.id.textViewTitle)
        val groupNameText: TextView = view.findViewById(R.id.textViewGroupName)

        init {
            view.setOnClickListener { v ->
                onItemClick.invoke(v.tag as JSONObject)
            }
            groupNameText.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.ic_group,
                0
            )
            // Index 2 of compoundDrawables is the right-hand drawable just set. It is tinted with
            // accentColor using SRC_ATOP, once per holder.
            val drawable = groupNameText.compoundDrawables[2]
            drawable.setColorFilter(
                PorterDuffColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP)
            )
        }
    }
}
