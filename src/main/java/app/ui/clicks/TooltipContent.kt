/*
 * Builds tooltip content as a horizontal row: an icon view, which starts GONE so it takes no room,
 * and a text view that fills the rest of the row, both centered.
 */
package app.ui.clicks

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import pl.mkonferencja.digitaluniversity.R

class TooltipContent(
    context: Context,
    attributeSetAttribute: AttributeSet?,
    defStyleAttrAttribute: Int
) : LinearLayout(context, attributeSetAttribute, defStyleAttrAttribute) {
    /**
     * Tooltip.findTextView returns this view when the bubble's child is a TooltipContent.
     */
    lateinit var textView: TextView
    lateinit var imageView: ImageView

    init {
        textView = TextView(context, attributeSetAttribute, defStyleAttrAttribute)
        imageView = ImageView(context, attributeSetAttribute, defStyleAttrAttribute)
        val iconLayoutParams = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Zero width with weight 1 gives the text all space left after the icon: a 300 px row with
        // a 40 px icon and an 8 px margin leaves 252 px.
        val textViewLayoutParams = LayoutParams(
            0,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            1f
        )
        iconLayoutParams.marginEnd =
            context.resources.getDimensionPixelSize(R.dimen.iconRightMargin)
        textViewLayoutParams.gravity = Gravity.CENTER
        iconLayoutParams.gravity = Gravity.CENTER
        imageView.visibility = View.GONE
        addView(imageView, iconLayoutParams)
        addView(textView, textViewLayoutParams)
    }
}
