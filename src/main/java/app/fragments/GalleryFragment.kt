/*
 * Shows a conference gallery as one scrolling list: albums first, then photos and videos, through
 * a ConcatAdapter over two adapters that share this fragment's lists. onViewCreated builds the
 * adapters and picks a grid or list layout from the stored "galleryListType" setting. Unless
 * photos were handed in through newInstance, it also loads stored data and starts a network
 * refresh. fetchPhotos drives the refresh spinner and reloads data when the reply is not null; it
 * runs again on pull-to-refresh and after each return from the upload screen. The menu toggle
 * flips the photo adapter's squareRatio, saves it under the same setting and rebuilds the layout.
 */
package app.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.admin.AdminGalleryActivity
import pl.elnobex.mkonferencja.activities.GalleryAlbumActivity
import pl.elnobex.mkonferencja.activities.GalleryDetailActivity
import pl.elnobex.mkonferencja.activities.VideoActivity
import pl.elnobex.mkonferencja.activities.VideoWebActivity
import pl.elnobex.mkonferencja.manager.ApiManager
import app.adapters.AlbumAdapter
import app.adapters.GalleryAdapter as PhotoAdapter
import app.binding.FragmentGalleryBinding
import app.model2.MediaItem
import app.network.ResultCallback
import app.network.UserApi
import app.base.BaseFragment
import app.ui.decorations.createDivider
import app.util.tintFab as setTint
import app.ui.decorations.GridSpacingItemDecoration
import app.util.LinkOpener
import app.ui.dispatch.ColorClickListener

class GalleryFragment : BaseFragment<FragmentGalleryBinding>()
{
	/**
	 * The same list object is given to the photo adapter and passed whole to the detail screen; it
	 * stays null until newInstance or onViewCreated sets it.
	 */
	var photos: ArrayList<MediaItem>? = null
	var albums: ArrayList<MediaItem>? = null
	var albumAdapter: AlbumAdapter? = null
	var photoAdapter: PhotoAdapter? = null
	private var galleryMenuItem: MenuItem? = null
	private var itemDecoration: RecyclerView.ItemDecoration? = null
	/**
	 * Within this class it is only written, by newInstance, which defaults it to -2.
	 */
	var albumId = -2
	/**
	 * Set when photos arrived through newInstance; the fragment then shows that fixed list with no
	 * upload button, no pull-to-refresh and no fetch.
	 */
	private var restoredState = false
	private var resultLauncher: ActivityResultLauncher<Intent>? = null
	val adminGalleryLauncher get() = resultLauncher

	companion object
	{
		@JvmStatic
		fun newInstance(albumId: Int = -2, photos: ArrayList<MediaItem>? = null): GalleryFragment
		{
			val fragment = GalleryFragment()
			fragment.albumId = albumId
			fragment.photos = photos
			return fragment
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
	                          savedInstanceState: Bundle?): View?
	{
		_binding = FragmentGalleryBinding.inflate(inflater, container)
		setHasOptionsMenu(true)
		return _binding?.root
	}

	override fun onDestroyView()
	{
		super.onDestroyView()
		_binding = null
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?)
	{
		super.onViewCreated(view, savedInstanceState)

		resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
			// AdminGalleryActivity sets no result: each return from it refreshes the photos
			fetchPhotos()
		}

		_binding?.galleryList?.setHasFixedSize(true)
		_binding?.emptyState?.textView?.setText(R.string.empty_gallery)

		// Any supplied list, even an empty one, counts as restored state; only a null list starts
		// a normal, fetched gallery.
		when {
			photos == null   -> photos = ArrayList()
			else             -> restoredState = true
		}

		albums = ArrayList()
		albumAdapter = AlbumAdapter(albums!!) { album ->

			// Passes the selected album to the album screen
			val putAlbumExtras: (Intent) -> Unit = { intent -> intent.putExtra("albumId", album.id).putExtra("title", album.title) }
			activity?.let {
				val intent = Intent(it, GalleryAlbumActivity::class.java)
				putAlbumExtras(intent)
				startActivity(intent, null)
				activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
			}
		}

		// Read once here; the same boolean sets the adapter's square ratio and the first layout
		// manager.
		val gridMode = config()?.settings?.getBoolean("galleryListType", false) ?: false
		photoAdapter = PhotoAdapter(photos, object : PhotoAdapter.OnPhotoClickListener
		{
			override fun onClick(view: View, position: Int)
			{
				// Ignores taps past the end of the list, e.g. position 5 when photos holds 5
				// items.
				if((photos?.size ?: 0) <= position)
				{
					return
				}

				val item = photos!![position]

				// Items without a video open the detail screen at the tapped position with the
				// whole list, animating the tapped image through the shared element name
				// "transition".
				if(item.video.isNullOrEmpty())
				{
					val i = Intent(activity, GalleryDetailActivity::class.java)
					i.putExtra("position", position)
					i.putExtra("items", photos)
					val options = ActivityOptionsCompat.makeSceneTransitionAnimation(requireActivity(),
					                                                                 view?.findViewById<View>(R.id.imageViewGallery)!!,
					                                                                 "transition")
					startActivity(i, options.toBundle())
				}
				else
				{
					when
					{
						item.video!!.contains("vimeo") ->
						{
							activity?.let {
								val intent = Intent(it, VideoWebActivity::class.java)
								val iframe = item.video!!.replace("https://vimeo.com/", "https://player.vimeo.com/video/")
								val htmlVideo = "<iframe src=\"$iframe\" width=\"100%\" height=\"100%\" frameborder=\"0\" allow=\"autoplay; fullscreen\" allowfullscreen></iframe>"
								intent.putExtra("data", htmlVideo)
								startActivity(intent, null)
								activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
							}
						}

						// "youtu" matches both youtube.com and youtu.be links; every other video
						// URL goes to VideoActivity under "url".
						item.video!!.contains("youtu") -> LinkOpener.open(this@GalleryFragment, item.video!!)
						else                           -> activity?.let {
							val intent = Intent(it, VideoActivity::class.java)
							intent.putExtra("url", item.video)
							startActivity(intent, null)
							activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
						}
					}
				}
			}
		}, ColorClickListener(19, this@GalleryFragment), gridMode)

		// Albums come first, so positions 0 to albums.size-1 are albums; the grid span lookup
		// depends on this order.
		val concatAdapter = ConcatAdapter(albumAdapter!!, photoAdapter!!)
		_binding?.galleryList?.adapter = concatAdapter

		_binding?.addPhotoButton?.let {
			val color = MKApp.instance!!.conferenceConfig?.accentColor ?: ContextCompat.getColor(MKApp.instance!!, R.color.accent2)
			it.setTint(color)
		}
		_binding?.refreshLayout?.setColorSchemeColors(MKApp.instance!!.conferenceConfig?.accentColor ?: ContextCompat.getColor(MKApp.instance!!, R.color.accent2))

		updateLayoutManager(gridMode)

		_binding?.refreshLayout?.setOnRefreshListener {
			fetchPhotos()
		}

		// The upload button is shown to admins, or to users when the config allows uploads.
		if(!UserApi.isAdmin() && config()?.userCanUploadPhoto != true)
		{
			_binding?.addPhotoButton?.hide()
		}
		else
		{
			_binding?.addPhotoButton?.show()
			_binding?.addPhotoButton?.setOnClickListener {
				val intent = Intent(activity, AdminGalleryActivity::class.java)
				intent.putExtra("type", if(UserApi.isAdmin()) 0 else 1) // 0 sends through the admin endpoint, 1 as the user
				resultLauncher?.launch(intent)
				activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
			}
		}

		// Runs after the visibility branch above so that restored state hides the button even when
		// uploads are allowed.
		if(restoredState)
		{
			_binding?.addPhotoButton?.hide()
			_binding?.refreshLayout?.isEnabled = false
		}

		if(!restoredState)
		{
			loadData()
			fetchPhotos()
		}

	}

	private fun fetchPhotos()
	{
		// Posting defers the spinner change to the view's message queue instead of setting it at
		// once.
		_binding?.refreshLayout?.post { _binding?.refreshLayout?.isRefreshing = true }
		// Both callbacks clear pendingRequest and stop the spinner; a null success body leaves the
		// shown data as it was.
		pendingRequest = api().getPhotosIntegrated(object : ResultCallback<JSONObject>
		{
			override fun onSuccess(o: JSONObject?)
			{
				pendingRequest = null
				if(o != null)
				{
					loadData()
				}
				_binding?.refreshLayout?.isRefreshing = false
			}

			override fun onError(error: ApiManager.ApiResponse)
			{
				pendingRequest = null
				_binding?.refreshLayout?.isRefreshing = false
			}
		})
	}

	/**
	 * Removes the previous decoration first, so repeated toggles don't stack spacing or dividers.
	 * In grid mode with 3 albums, positions 0 to 2 take both spans (a full row each) and position
	 * 3 onward takes one span, two photos per row. In list mode the decoration kept is whatever
	 * createDivider returns.
	 */
	private fun updateLayoutManager(isGrid: Boolean)
	{
		itemDecoration?.let {
			_binding?.galleryList?.removeItemDecoration(it)
		}

		itemDecoration = when
		{
			isGrid ->
			{
				val layoutManager: GridLayoutManager = GridLayoutManager(context, 2)
				// Albums take the whole row, photos share it
				layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup()
				{
					override fun getSpanSize(position: Int): Int
					{
						return if(position < (albums?.size ?: 0)) 2 else 1
					}
				}
				_binding?.galleryList?.layoutManager = layoutManager
				_binding?.galleryList?.let {
					val decoration = GridSpacingItemDecoration(it.context.resources.getDimension(R.dimen.margin_standard).toInt())
					it.addItemDecoration(decoration)
					decoration
				}
			}
			else   ->
			{
				_binding?.galleryList?.layoutManager = LinearLayoutManager(context)
				_binding?.galleryList?.createDivider()
			}
		}
	}

	override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater)
	{
		super.onCreateOptionsMenu(menu, inflater)
		inflater.inflate(R.menu.menu_gallery, menu)
		galleryMenuItem = menu.findItem(R.id.nav_gallery)

		// The icon follows the saved setting: the list icon while grid mode is on, the grid icon
		// otherwise.
		val isList = config()?.settings?.getBoolean("galleryListType", false) ?: false
		if(isList)
		{
			galleryMenuItem?.setIcon(R.drawable.ic_gallery_list)
		}
		else
		{
			galleryMenuItem?.setIcon(R.drawable.ic_gallery_grid)
		}
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean
	{
		when(item.itemId)
		{
			// The flipped squareRatio is saved as "galleryListType", so true means grid mode on
			// the next open as well as now.
			R.id.nav_gallery ->
			{
				photoAdapter?.let {
					it.squareRatio = !it.squareRatio
				}
				config()?.setBooleanPref("galleryListType", photoAdapter?.squareRatio ?: false)

				updateLayoutManager(photoAdapter?.squareRatio ?: false)
				if((photoAdapter?.squareRatio ?: false))
				{
					galleryMenuItem?.setIcon(R.drawable.ic_gallery_list)
				}
				else
				{
					galleryMenuItem?.setIcon(R.drawable.ic_gallery_grid)
				}
			}
		}
		// Returns false for every item, the handled toggle included.
		return false
	}

	/**
	 * Runs loadGalleryFromDb in lifecycleScope, so the job is cancelled when the fragment's
	 * lifecycle is destroyed.
	 */
	override fun launchDataJob(): Job = lifecycleScope.launch {
		loadGalleryFromDb(this@GalleryFragment)
	}

	/**
	 * Lets callers outside the fragment rebuild the layout manager and decoration without touching
	 * the adapter or the saved setting.
	 */
	fun setAlbumLayout(isGrid: Boolean) = updateLayoutManager(isGrid)
}
