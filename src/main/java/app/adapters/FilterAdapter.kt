/*
 * Backs a list of agenda category filters. Each row shows a category's title in a check box, its
 * checked state from the category's enabled flag, and a colour strip built from the category's
 * message string, or the app's primary colour when that string is missing or too short. Rows are
 * recycled through a holder kept as the view's tag. A row tap toggles its category (ActivityClickListener
 * case 7), which then calls one shared callback that gets no position or item.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.model2.AgendaCategory
import app.util.StringUtils
import app.ui.dispatch.ActivityClickListener
import pl.mkonferencja.digitaluniversity.R

class FilterAdapter(
    context: FragmentActivity,
    val items: ArrayList<AgendaCategory>?,
    val onItemClicked: () -> Unit
) : ContextAdapter(context) {

    /**
     * A null list behaves as empty, so no rows are shown.
     */
    override fun getCount(): Int = items?.size ?: 0

    override fun getItem(i: Int): AgendaCategory? = items?.getOrNull(i)

    override fun getItemId(i: Int): Long = 0L

    override fun getView(i: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val viewHolder = if (convertView == null) {
            view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_filter, parent, false)
            val noDatesViewHolder = FilterViewHolder()
            noDatesViewHolder.checkBox = view.findViewById(R.id.checkBoxName)
            // The box can't be clicked or focused, so taps reach the row's own click listener
            // instead of toggling the box. Its checked state comes only from the data further
            // down.
            noDatesViewHolder.checkBox?.isClickable = false
            noDatesViewHolder.checkBox?.isFocusable = false
            noDatesViewHolder.indicator = view.findViewById(R.id.frameIndicator)
            view.setTag(noDatesViewHolder)
            view.setOnClickListener {
                ActivityClickListener(7, this@FilterAdapter).onClick(it)
            }
            noDatesViewHolder
        } else {
            view = convertView
            convertView.tag as FilterViewHolder
        }

        val getItem = items?.getOrNull(i)
        viewHolder.checkBox?.text = getItem?.title
        // The position goes into the check box's own tag as a string, apart from the holder stored
        // on the row view.
        viewHolder.checkBox?.tag = "$i"

        // The message is treated as a colour string. If anything is left after removing '#', it is
        // parsed, so "#FF0000" gives red.
        if (StringUtils.isNotEmpty(getItem?.message?.replace("#", ""))) {
            viewHolder.indicator?.setBackgroundColor(StringUtils.parseToColor(getItem?.message, appManager.primaryColor))
        }

        // This runs after the parse and wins over it. Null, empty or under-six-character messages
        // get the primary colour. Between the two checks every row gets a colour, so a recycled
        // row never keeps the previous one.
        if (getItem?.message == null || getItem.message!!.isEmpty() || getItem.message!!.length < 6) {
            viewHolder.indicator?.setBackgroundColor(appManager.primaryColor)
        }

        viewHolder.checkBox?.isChecked = getItem?.enabled ?: false
        return view
    }

    class FilterViewHolder {
        var checkBox: CheckBox? = null
        var indicator: FrameLayout? = null
    }
}
