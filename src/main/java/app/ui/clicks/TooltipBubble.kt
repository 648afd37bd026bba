package app.ui.clicks

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.widget.FrameLayout

/**
 * The tooltip's bubble: a rounded, coloured frame around a TooltipContent. Once ShowTooltipTask
 * has given it the container's and the anchor's global rectangles, it places itself on the
 * anchor's side set by setPosition (below it by default), centred on the anchor and kept inside
 * the container.
 */
class TooltipBubble(context: Context) : FrameLayout(context) {

    val childView: TooltipContent = TooltipContent(context, null, 0)
    var containerRect: Rect? = null
    var anchorRect: Rect? = null
    private var placement = Placement.BOTTOM
    private val shape = GradientDrawable()

    init {
        val padding = (8 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        background = shape
        addView(childView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setColor(color: Int) {
        shape.setColor(color)
    }

    fun setCorner(radiusDp: Int) {
        shape.cornerRadius = radiusDp * resources.displayMetrics.density
    }

    fun setPosition(position: Placement) {
        placement = position
        requestLayout()
    }

    /**
     * Forgets the rectangles and the offset of the last placement.
     */
    fun reset() {
        containerRect = null
        anchorRect = null
        translationX = 0f
        translationY = 0f
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val host = containerRect ?: return
        val anchor = anchorRect ?: return
        val x = when (placement) {
            Placement.LEFT -> anchor.left - width
            Placement.RIGHT -> anchor.right
            else -> anchor.centerX() - width / 2
        } - host.left
        val y = when (placement) {
            Placement.TOP -> anchor.top - height
            Placement.BOTTOM -> anchor.bottom
            else -> anchor.centerY() - height / 2
        } - host.top
        translationX = (x.coerceIn(0, maxOf(0, host.width() - width)) - left).toFloat()
        translationY = (y.coerceIn(0, maxOf(0, host.height() - height)) - top).toFloat()
    }
}
