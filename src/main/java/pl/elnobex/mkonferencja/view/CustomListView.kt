package pl.elnobex.mkonferencja.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ListView

/** A list inside a scrolling page: it measures all its rows, so the page scrolls instead of the list. */
class CustomListView(context: Context, attrs: AttributeSet) : ListView(context, attrs) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, View.MeasureSpec.AT_MOST))
    }
}
