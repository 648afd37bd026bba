/*
 * A no-argument function object that makes the map screen's item card fully transparent; alpha 0
 * leaves the view laid out and taking space.
 */
package app.ui.callbacks

import com.google.android.material.card.MaterialCardView
import pl.elnobex.mkonferencja.activities.MapsActivity

/**
 * Ukrywa kartę na ekranie mapy, ustawiając jej przezroczystość na 0.
 */
class HideCardAlphaAction(private val activity: MapsActivity) : () -> Unit {
    override fun invoke() {
        (activity.binding.cardItem as MaterialCardView).alpha = 0f
    }
}
