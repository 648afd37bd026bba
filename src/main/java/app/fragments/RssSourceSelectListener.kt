/*
 * When the user picks an entry, its position is used to read the "url" field of the matching JSON
 * object in rssSources, which is stored as the selected URL, saved as a preference and used to
 * reload the items; a position with no object gives a null URL.
 */
package app.fragments

/**
 * Stores the selected RSS source and reloads its items.
 */
class RssSourceSelectListener(private val fragment: NewsFragment) :
    android.widget.AdapterView.OnItemSelectedListener {
    override fun onItemSelected(
        parent: android.widget.AdapterView<*>?,
        view: android.view.View?,
        position: Int,
        id: Long
    ) {
        fragment.selectedUrl = fragment.rssSources?.optJSONObject(position)?.optString("url")
        fragment.settings?.setStringPref("rssSelectedUrl", fragment.selectedUrl)
        fragment.loadSourceItems()
    }

    override fun onNothingSelected(parent: android.widget.AdapterView<*>?) {
    }
}
