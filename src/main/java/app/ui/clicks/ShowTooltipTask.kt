/*
 * Runs one showing of a Tooltip. It detaches the root first, because addView rejects a view that
 * still has a parent. It then sets the text, stores the anchor and container rectangles on the
 * bubble, and adds the root sized to the container. A nonzero showAnimation plays on the bubble.
 */
package app.ui.clicks

import android.graphics.Rect
import android.view.ViewGroup
import android.view.animation.AnimationUtils

class ShowTooltipTask(
	private val tooltip: Tooltip,
	private val text: String?,
	private val delayMillis: Long
) : Runnable {
	override fun run() {
		// Usuń z poprzedniego rodzica
		tooltip.detach()
		// Ustaw tekst
		text?.let {
			tooltip.findTextView()?.text = it
		}

		// Container (root View, w którym pojawi się tooltip)
		val container = (tooltip.container ?: tooltip.activity.window.decorView) as ViewGroup

		// Pozycja anchor i okna
		val anchorRect = Rect()
		val hostRect = Rect()
			// Both are global visible rectangles, so they share one coordinate space.
			tooltip.anchor.getGlobalVisibleRect(anchorRect)
			container.getGlobalVisibleRect(hostRect)

			tooltip.bubble.reset()
			tooltip.bubble.containerRect = hostRect
			tooltip.bubble.anchorRect = anchorRect

			// Dodaj root do kontenera
			val hostSize = ViewGroup.LayoutParams(
				container.width,
				container.height
			)
			container.addView(tooltip.root, hostSize)

			// Pokaż animację (jeśli jest)
			if (tooltip.showAnimation != 0) {
				val show = AnimationUtils.loadAnimation(
					tooltip.bubble.context,
					tooltip.showAnimation
				)
				show.setAnimationListener(TooltipAnimationListener(tooltip))
				tooltip.bubble.startAnimation(show)
			}

			// Auto-ukrywanie po delayMillis
			if (delayMillis > 0) {
				// A zero or negative delay keeps the tooltip shown until a bubble click or a
				// scroll calls hide().
				tooltip.bubble.postDelayed(
					{ tooltip.hide() },
					delayMillis
				)
			}
		}
	}
