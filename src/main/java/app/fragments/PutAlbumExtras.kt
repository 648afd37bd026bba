/*
 * Puts an album's id and title into an intent as the "albumId" and "title" extras.
 */
package app.fragments

import android.content.Intent
import app.model2.MediaItem

internal class PutAlbumExtras(private val album: MediaItem) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.apply {
            putExtra("albumId", this@PutAlbumExtras.album.id)

            putExtra("title", this@PutAlbumExtras.album.title)
        }
    }
}
