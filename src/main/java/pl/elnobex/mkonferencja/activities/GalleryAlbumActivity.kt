/*
 * Shows one gallery album. It reads "albumId" (−1 when absent) and "title" from the intent, adds a
 * GalleryFragment for that album to the container and turns on up navigation. On finish the screen
 * slides out to the right.
 */
package pl.elnobex.mkonferencja.activities

import android.os.Bundle
import app.base.BaseActivity
import app.fragments.GalleryFragment
import pl.mkonferencja.digitaluniversity.R

class GalleryAlbumActivity : BaseActivity() {
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_from_left_to_center, R.anim.slide_from_center_to_right)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_gallery_album)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        val intExtra = getIntent().getIntExtra("albumId", -1)
        setTitle(getIntent().getStringExtra("title"))
        getSupportFragmentManager().beginTransaction()
            .add(R.id.container, GalleryFragment.newInstance(intExtra), null as String?).commit()
    }
}
