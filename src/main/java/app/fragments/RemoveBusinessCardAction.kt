/*
 * When invoked, shows a removing message and deletes the card at the given position by its id. A
 * ResetCallback on the fragment takes the reply.
 */
package app.fragments

import pl.mkonferencja.digitaluniversity.R

class RemoveBusinessCardAction(
    val fragment: BusinessCardFragment,
    val position: Int
) : () -> Unit {
    override fun invoke() {
        fragment.showProgress(fragment.getString(R.string.removing))

        // The card list must be loaded and hold this position, or this throws.
        val businessCard = fragment.businessCards!![position]

        fragment.businessCardManager?.deleteBusinessCard(
            businessCard.id,
            ResetCallback(
                fragment
            )
        )
    }
}
