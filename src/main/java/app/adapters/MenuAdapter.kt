/*
 * Binds menu entries to RecyclerView rows. Each row shows a title, a drawable looked up by
 * the entry's icon (description), a lock icon, and colour-filtered lines and backgrounds. onCreateViewHolder
 * inflates a row and wraps it in a MenuViewHolder, whose click listener reports the entry at the
 * holder's current position. onBindViewHolder fills that row from the shared items list.
 * MenuDiffCallback compares an old item list with a new one so DiffUtil can work out row changes,
 * and a UserApi built with the adapter decides whether pinned entries show the lock.
 */
package app.adapters

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.model2.MenuItem2
import app.network.UserApi
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp

class MenuAdapter(val onItemClick: (MenuItem2) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	/**
	 * Backing list read by both binding and click handling; every lookup uses getOrNull, so a
	 * position outside the list yields null instead of throwing.
	 */
	val items = ArrayList<MenuItem2>()

	/**
	 * Requires MKApp.instance to be set before the adapter is constructed, since the !! throws
	 * otherwise.
	 */
	private val securityChecker: UserApi = UserApi(MKApp.instance!!.applicationContext)

	override fun getItemCount(): Int {
		return items.size
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		val viewHolder = holder as MenuViewHolder
		val menu = items.getOrNull(position)
		val titleText = menu?.title
		viewHolder.titleView.text = titleText
		val context = viewHolder.rootView
		// The drawable name comes from the description field (the icon); getIdentifier returns 0 when no drawable
		// of that name exists or the icon is null.
		val imageId = context.resources.getIdentifier(menu?.description, "drawable", context.context.packageName)
		viewHolder.iconView.setImageResource(imageId)
		// The lock shows only for a pinned entry while the user is not logged in; every other path
		// sets it to GONE, which also resets recycled rows.
		if (menu != null && menu.pinned) {
			viewHolder.securedIcon.setColorFilter(PorterDuffColorFilter(menu.height, PorterDuff.Mode.SRC_ATOP))
			if (UserApi.isLoggedIn()) {
				viewHolder.securedIcon.visibility = View.GONE
			} else {
				viewHolder.securedIcon.visibility = View.VISIBLE
			}
		} else {
			viewHolder.securedIcon.visibility = View.GONE
		}

		// selected selects between two colour sets taken from the item's fields; the second set
		// clears bgLineView's background rather than colouring it.
		if (menu != null) {
			viewHolder.bottomLineView.setBackgroundColor(menu.width)
			if (menu.selected) {
				viewHolder.titleView.setTextColor(menu.spacing)
				viewHolder.rootView.setBackgroundColor(menu.offsetY)
				viewHolder.bgLineView.setBackgroundColor(menu.columns)
				viewHolder.iconView.setColorFilter(PorterDuffColorFilter(menu.offsetX, PorterDuff.Mode.SRC_ATOP))
			} else {
				viewHolder.titleView.setTextColor(menu.rows)
				viewHolder.rootView.setBackgroundColor(menu.sortOrder)
				viewHolder.bgLineView.background = null
				viewHolder.iconView.setColorFilter(PorterDuffColorFilter(menu.height, PorterDuff.Mode.SRC_ATOP))
			}
		}

	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		val view = LayoutInflater.from(parent.context).inflate(R.layout.item_menu, parent, false)
		return MenuViewHolder(view)
	}

	inner class MenuViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {

		val titleView: TextView = rootView.findViewById(R.id.textViewMenuTitle)
		val iconView: ImageView = rootView.findViewById(R.id.imageViewIcon)
		val securedIcon: ImageView = rootView.findViewById(R.id.imageViewSecured)
		val bgLineView: FrameLayout = rootView.findViewById(R.id.frameBgLine)
		val bottomLineView: FrameLayout = rootView.findViewById(R.id.frameBottomLine)

		init {
			rootView.setOnClickListener {
				// adapterPosition is -1 while the holder is being removed, so getOrNull returns
				// null and the click is ignored.
				items.getOrNull(adapterPosition)?.let { onItemClick(it) }
			}
		}

	}

	/**
	 * DiffUtil first pairs rows with areItemsTheSame, then calls areContentsTheSame only on paired
	 * rows to decide whether they need rebinding.
	 */
	class MenuDiffCallback(private val oldItems: ArrayList<MenuItem2>, private val newItems: List<MenuItem2>) : DiffUtil.Callback() {

		override fun getOldListSize(): Int {
			return oldItems.size
		}

		override fun getNewListSize(): Int {
			return newItems.size
		}

		/**
		 * Reports unchanged content only when every listed field matches; any difference makes
		 * DiffUtil rebind the row.
		 */
		override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
			val oldItem = oldItems[oldItemPosition]
			val newItem = newItems[newItemPosition]
			return oldItem.description == newItem.description &&
					oldItem.title == newItem.title &&
					oldItem.sortOrder == newItem.sortOrder &&
					oldItem.width == newItem.width &&
					oldItem.height == newItem.height &&
					oldItem.offsetX == newItem.offsetX &&
					oldItem.offsetY == newItem.offsetY &&
					oldItem.columns == newItem.columns &&
					oldItem.rows == newItem.rows &&
					oldItem.spacing == newItem.spacing &&
					oldItem.selected == newItem.selected
		}

		/**
		 * Identity is description, title, code and group together, so a change in any of them is
		 * treated as a removal plus an insertion rather than an update.
		 */
		override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
			val oldItem = oldItems[oldItemPosition]
			val newItem = newItems[newItemPosition]
			return oldItem.description == newItem.description &&
					oldItem.title == newItem.title &&
					oldItem.code == newItem.code &&
					oldItem.group == newItem.group

		}

	}
}
