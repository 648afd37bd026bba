/*
 * Full-screen photo pager. The intent carries either a single "photo" item or a serializable
 * "items" list, plus a start "position". onCreate turns both forms into `photoItems`, and
 * PhotoPagerAdapter makes one GalleryDetailFragment per item, passing the item's photo path. The
 * activity itself is handed to the adapter as the GalleryDetailListener.
 */
package pl.elnobex.mkonferencja.activities

import android.os.Build
import android.os.Bundle
import app.binding.ActivityGalleryDetailBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.base.BaseActivity
import app.fragments.GalleryDetailFragment
import java.io.Serializable
import pl.mkonferencja.digitaluniversity.R
import app.model2.MediaItem as Item

class GalleryDetailActivity : BaseActivity(), GalleryDetailFragment.GalleryDetailListener {
    private var photoItems: List<Item>? = null
    private lateinit var binding: ActivityGalleryDetailBinding

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.empty, R.anim.slide_from_center_to_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGalleryDetailBinding.inflate(getLayoutInflater())
        setContentView(binding.root)

        var photo: Item? = null
        // On Android 13 (TIRAMISU) and later the typed lookup is used. Older versions use the
        // untyped call with a safe cast, so an extra of another type gives null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            photo = getIntent().getSerializableExtra("photo", Item::class.java)
        } else {
            @Suppress("DEPRECATION")
            photo = getIntent().getSerializableExtra("photo") as? Item
        }

        // With no single photo, the "items" extra is cast to List<Item> without checking its
        // elements.
        if (photo == null) {
            val items: Serializable? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getIntent().getSerializableExtra("items", Serializable::class.java)
            } else {
                @Suppress("DEPRECATION")
                getIntent().getSerializableExtra("items")
            }
            @Suppress("UNCHECKED_CAST")
            this.photoItems = items as List<Item>?
        } else {
            // A single photo is shown as a one-item list
            val list = ArrayList<Item>()
            this.photoItems = list
            list.isEmpty()
            (this.photoItems as ArrayList<Item>).add(photo)
        }

        (binding.viewPager as ViewPager2).setAdapter(PhotoPagerAdapter(this, photoItems, this))
        (binding.viewPager as ViewPager2).setCurrentItem(getIntent().getIntExtra("position", 0), false)
    }

    class PhotoPagerAdapter(
        activity: FragmentActivity,
        private val photoItems: List<Item>?,
        private val zoomImageListener: GalleryDetailFragment.GalleryDetailListener
    ) : FragmentStateAdapter(
        activity
    ) {
        override fun getItemCount(): Int {
            return (photoItems?.size ?: 0)
        }

        override fun createFragment(position: Int): Fragment {
            // Safe to unwrap here: a null list gives getItemCount 0, so no page is ever created.
            val photo: String = photoItems!!.get(position).photo

            val photoFragment = GalleryDetailFragment()
            photoFragment.imagePath = photo
            return photoFragment
        }
    }

    companion object
}
