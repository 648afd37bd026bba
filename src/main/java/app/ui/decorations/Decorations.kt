package app.ui.decorations

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

/** A thin line between the rows of a vertical list. */
class ListDividerDecoration(context: Context?) : DividerItemDecoration(context!!, VERTICAL)

/** The same space, [spacing] pixels in all, between the cells of a grid. */
class GridSpacingItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(spacing / 2, spacing / 2, spacing / 2, spacing / 2)
    }
}

/** Adds a row divider to this list and returns it, so it can be removed later. */
fun RecyclerView.createDivider(): RecyclerView.ItemDecoration = ListDividerDecoration(context).also { addItemDecoration(it) }
