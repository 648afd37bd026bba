/*
 * Owns a tooltip's bubble and its FrameLayout root, which ShowTooltipTask adds to the container,
 * or to the activity's decor view when the container is null. Construction makes bubble clicks,
 * and scrolling of the nearest NestedScrollView above the container or anchor, call hide(). hide()
 * plays hideAnimation if it is set and then removes the root through detach().
 */
package app.ui.clicks

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView

import androidx.core.widget.NestedScrollView


class Tooltip(activity: Activity, anchor: ImageButton, container: View?) {

	val activity: Activity
	val anchor: View
	val container: View?

	internal val bubble: TooltipBubble
	internal val root: FrameLayout
	val dismissible: Boolean
	var showAnimation: Int = 0
	var hideAnimation: Int = 0
	init {

		this.activity = activity
		this.anchor = anchor
		this.container = container
		bubble = TooltipBubble(activity)
		root = FrameLayout(activity)
		dismissible = true

		// znajdź najbliższy NestedScrollView nad kontenerem albo nad kotwicą
		val scrollView =
			container?.let { findNestedScrollView(it) }
				?: findNestedScrollView(anchor)

		// NestedScrollView keeps a single scroll listener, so the latest Tooltip built over it is
		// the one hidden on scroll.
		if (scrollView != null) {
		    scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, _, _, _ ->
				hide()
			})
		}

		bubble.setOnClickListener {
			if (dismissible) {
				hide()
			}
		}
	}

	fun hide() {
	    if (hideAnimation == 0) {
	        // Posting defers removal until the current event, such as the click or scroll that
	        // triggered it, has finished dispatching.
	        root.post { detach() }
	        return
	    }
	    val hide = AnimationUtils.loadAnimation(bubble.context, hideAnimation)
	    hide.setAnimationListener(object : Animation.AnimationListener {
	        public override fun onAnimationStart(animation: Animation) {}
	        public override fun onAnimationEnd(animation: Animation) {
	            root.post(Runnable { detach() })
	        }
	        public override fun onAnimationRepeat(animation: Animation) {}
	    })
	    bubble.startAnimation(hide)
	}

	fun detach() {
		val holder = root.parent
		// Without a parent nothing happens, so detaching twice, or before any show, has no effect.
		if (holder != null && holder is ViewGroup) {
			holder.removeView(root)
		}
	}

	val textView: TextView?
		get() = findTextView()

	fun findTextView(): TextView? {
	    val view = bubble.childView
	    return when (view) {
	        is TooltipContent -> view.textView
	        is TextView -> view
	        else -> null
	    }
	}

companion object {
	    /**
	     * Recurses up the parents. For an anchor inside a LinearLayout inside a NestedScrollView,
	     * it returns at the second step. A parent that is not a View, such as the view root, ends
	     * the search with null.
	     */
	    fun findActivity(context: Context): Activity? = ActivityResolver.findActivity(context)

	    fun findNestedScrollView(start: View): NestedScrollView? {
	        val p = start.parent
	        val s = p as? NestedScrollView
	        return s ?: (p as? View)?.let { findNestedScrollView(it) }
		}
	}

	object ActivityResolver {
		fun findActivity(context: Context): Activity? {
			return when (context) {
				is Activity -> context
				is ContextWrapper -> findActivity(context.baseContext)
				else -> null
			}
		}
	}

}
