/*
 * Backs an Android list view with one of two lists: getCount, getItem and getView each read
 * showAll to pick categories or activities and the matching row layout. Recycled rows are matched
 * to their layout by a tag keyed on the layout id, so a flip of showAll never reuses a row of the
 * other kind.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import app.model2.ActivityCategory
import app.model2.ActivityItem
import app.util.ColorResolver
import pl.elnobex.mkonferencja.manager.ImageLoader
import pl.elnobex.mkonferencja.manager.TimestampFormats
import pl.mkonferencja.digitaluniversity.R

/**
 * The rows of the activities screen: the categories while [showAll] is set, otherwise the
 * activities, each with its photo, name, start time (unless hidden) and a mark when the user is
 * registered. In the "my activities" view ([filterActive]) every row carries that mark.
 */
class ActivityAdapter(
    var activities: ArrayList<ActivityItem>?,
    var categories: ArrayList<ActivityCategory>?,
    val context: Context?
) : BaseAdapter() {
    var showAll = false
    var filterActive = false

    /**
     * A null list counts as 0 rows; e.g. showAll set with categories null gives 0 even if
     * activities holds 5.
     */
    override fun getCount(): Int = (if (showAll) categories?.size else activities?.size) ?: 0

    override fun getItem(position: Int): Any? = if (showAll) categories?.get(position) else activities?.get(position)

    override fun getItemId(position: Int): Long = 0L

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val layout = if (showAll) R.layout.item_category else R.layout.item_activity
        // A recycled view is kept only if it has a tag under the current layout id, which is set
        // at inflation below; otherwise a fresh row is inflated.
        val view = convertView?.takeIf { it.getTag(layout) != null }
            ?: LayoutInflater.from(parent.context).inflate(layout, parent, false).also { it.setTag(layout, true) }
        if (showAll) {
            val category = categories!![position]
            view.findViewById<TextView>(R.id.textViewCategoryName)?.text = category.name
            ImageLoader.loadWithFlags(view.findViewById<ImageView>(R.id.imageViewCategory), category.photo)
        } else {
            val activity = activities!![position]
            view.findViewById<View>(R.id.headerActivity)?.visibility = View.GONE
            view.findViewById<TextView>(R.id.textViewActivityName)?.text = activity.name
            view.findViewById<TextView>(R.id.textViewActivityDate)?.text =
                if (activity.hideDates) "" else TimestampFormats.formatTimestampInZone(ColorResolver.timeZone().id, activity.start, TimestampFormats.dayMonthTimeFormat)
            // The visibility is set in both cases on every bind, so a reused row drops the
            // previous row's mark; e.g. registered 0 with filterActive off hides it, and
            // registered 2 shows it.
            view.findViewById<View>(R.id.imageViewActivityRegistered)?.visibility =
                if (filterActive || activity.registered > 0) View.VISIBLE else View.GONE
            ImageLoader.loadWithFlags(view.findViewById<ImageView>(R.id.imageViewActivity), activity.photo)
        }
        return view
    }
}
