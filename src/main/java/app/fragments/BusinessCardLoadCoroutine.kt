/*
 * Loads cached business cards into the fragment on the IO dispatcher. Back on the caller's
 * context, it gives them to the adapter and redraws the list.
 */
package app.fragments

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BusinessCardLoadCoroutine(val fragment: BusinessCardFragment) {

    suspend fun load() {
        withContext(Dispatchers.IO) {
            fragment.businessCards = fragment.businessCardManager?.loadCachedBusinessCards()
        }

        fragment.adapter?.apply {
            contacts = fragment.businessCards
            notifyDataSetChanged()
        }
    }
}
