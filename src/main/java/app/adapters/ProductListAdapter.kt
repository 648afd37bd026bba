/*
 * Renders either product categories or the products of one list, chosen by showCategories, through
 * a ContextAdapter-based list adapter. getCount follows whichever list is active. getView inflates
 * a category row or an activity row and caches its views in an ItemViewHolder kept in the view's
 * tag, so recycled views skip the lookups. Product rows show a name, a photo and either an auction
 * status with a price or a registration and availability line. Category rows show a name and a
 * photo with a cart drawable passed to the loader. A recycled view inflated for the other mode (a
 * category row has no auctionIcon) is not reused: getView inflates a new row for it.
 */
package app.adapters

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.util.CollectionUtils
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.manager.ImageLoader
import pl.elnobex.mkonferencja.manager.product.Product
import pl.elnobex.mkonferencja.manager.product.ProductCategory

internal class ProductListAdapter(var products: ArrayList<Product>?, var categories: ArrayList<ProductCategory>?, context: FragmentActivity?) : ContextAdapter(context) {
		
		var showCategories = true
		
		/**
		 * Row count follows the list of the active mode.
		 */
		override fun getCount() = CollectionUtils.size(if (showCategories) categories else products)

		/**
		 * Indexes products whatever showCategories is set to.
		 */
		override fun getItem(position: Int): Any = products!![position]

		/**
		 * Every row reports the same id, 0.
		 */
		override fun getItemId(position: Int) = 0L

		@SuppressLint("SetTextI18n")
		override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

			val holder: ItemViewHolder
			val view: View
			if (convertView == null || ((convertView.tag as ItemViewHolder).auctionIcon == null) != showCategories) {
				view = LayoutInflater.from(parent.context)
				.inflate(if (showCategories) R.layout.item_category else R.layout.item_activity,
						parent, false)
				holder = ItemViewHolder()
				if (showCategories) {
					holder.nameView = view.findViewById(R.id.textViewCategoryName)
					holder.iconView = view.findViewById(R.id.imageViewCategory)
				}
				else {
					holder.dateView = view.findViewById(R.id.textViewActivityDate)
					holder.nameView = view.findViewById(R.id.textViewActivityName)
					holder.iconView = view.findViewById(R.id.imageViewActivity)
					view.findViewById<TextView>(R.id.textViewActivityHeader)
					holder.headerView = view.findViewById(R.id.headerActivity)
					holder.registeredIcon = view.findViewById(R.id.imageViewActivityRegistered)
					holder.auctionIcon = view.findViewById(R.id.imageViewActivityAuction)
					// Tints the registered icon once, at inflation, with appManager.mainColor.
					holder.registeredIcon?.setColorFilter(appManager.mainColor)
				}
				view.tag = holder
			}
			else {
				view = convertView
				holder = convertView.tag as ItemViewHolder
			}

			val context = view.context
			if (!showCategories) {

				// When the products list is empty, the inflated view is returned without binding.
				val product = if (CollectionUtils.size(products) > 0) products!![position] else null
				if (product == null) {
					return view
				}

				holder.headerView!!.visibility = View.GONE

				holder.nameView!!.text = product.name

				val registeredIcon = holder.registeredIcon!!

				// Both icons are reset before the branches below, because a recycled row may still
				// show the previous product's state.
				registeredIcon.visibility = View.GONE

				holder.iconView?.let {
					ImageLoader.loadWithFlags(it,
							product.photo, 0, false)
				}


				val auctionIcon = holder.auctionIcon!!

				auctionIcon.setImageDrawable(null)

				if (product.auctionable) {

					auctionIcon.setImageResource(R.drawable.ic_auction)

					// Marks the product as registered when bid is 1 and bidValue equals the
					// current bid.
					if (product.bid == 1 && product.bidValue == product.auctionCurrentBid) {

						registeredIcon.visibility = View.VISIBLE

					}

					// Current time in whole seconds, for comparison with auctionEndsAt.
					val now = (System.currentTimeMillis() / 1000).toInt()

					// The auction counts as finished when the flag is set or when auctionEndsAt
					// lies in 1..now-1. With now=1000, a value of 999 is finished, while 1000 or 0
					// still counts as running.
					if (product.auctionFinished || (1..now-1).contains(product.auctionEndsAt)) {

						auctionIcon.setColorFilter(ContextCompat.getColor(context, R.color.accent))

						// Price shown is the current bid when positive, otherwise the starting
						// price; trimIndent strips the shared indentation, leaving two lines.
						holder.dateView!!.text = """
                        ${context.getString(R.string.auction_finished)}
                        ${context.getString(R.string.price, if (product.auctionCurrentBid > 0) product.auctionCurrentBid else product.auctionStartingPrice, product.currency)}
                        """.trimIndent()

						return view

					}
					else {

						auctionIcon.setColorFilter(appManager.mainColor)

						// A nonzero current bid selects actual_price; otherwise actual_price_start
						// is used with the starting price.
						holder.dateView!!.text = 
								if (product.auctionCurrentBid != 0.0) """
                            ${context.getString(R.string.auction)}
                            ${context.getString(R.string.actual_price, if (product.auctionCurrentBid > 0) product.auctionCurrentBid else product.auctionStartingPrice, product.currency)}
                            """.trimIndent()
                                else """
                            ${context.getString(R.string.auction)}
                            ${context.getString(R.string.actual_price_start, if (product.auctionCurrentBid > 0) product.auctionCurrentBid else product.auctionStartingPrice, product.currency)}
                            """.trimIndent()

						return view

					}


				}

				// Reached only for non-auction products.
				if (product.registered == 1) {
					holder.dateView!!.text = context.getString(R.string.choosed)
					registeredIcon.visibility = View.VISIBLE
				}
				else {

					// Example: with limit 10 and usedCounter 3, the line reads the available text
					// and then 7/10. Limit 0 or no remaining uses switches to alert_product_limit.
					// Limit -1 also meets that condition, but the later check overwrites it with
					// alert_product_limit2.
					var limit = product.getTotalAmountLimit()
					holder.dateView!!.text = context.getString(R.string.available) + " " + (limit - product.usedCounter) + '/'.toString() + limit
					if (limit == 0 || limit - product.usedCounter <= 0) {
						holder.dateView!!.text = context.getString(R.string.alert_product_limit)
					}
					if (limit == -1) {
						holder.dateView!!.text = context.getString(R.string.alert_product_limit2)
					}

					// With points enabled, a second line shows the price truncated to Int,
					// followed by the short points label.
					if (appManager.pointsEnabled) {
						holder.dateView!!.append("\n")
						holder.dateView!!.append(context.getString(R.string.price2, product.price.toInt()))
						holder.dateView!!.append(" " + context.getString(R.string.points_short))
					}

				}

			}
			else {
				val category = categories!![position]
				holder.nameView!!.text = category.name
				// A category without a photo gets a centred icon tinted with the accent colour;
				// one with a photo is centre-cropped with its tint removed, so recycled rows don't
				// keep the wrong filter.
				if (TextUtils.isEmpty(category.photo)) {
					holder.iconView!!.scaleType = ImageView.ScaleType.CENTER
					holder.iconView!!.setColorFilter(ContextCompat.getColor(context, R.color.accent))
				}
				else {
					holder.iconView!!.scaleType = ImageView.ScaleType.CENTER_CROP
					holder.iconView!!.clearColorFilter()
				}
				holder.iconView?.let {
					ImageLoader.loadWithFlags(it,
							category.photo, R.drawable.ic_menu_shopping_cart, false)
				}
			}

			return view
		}

		/**
		 * Fields are nullable because category rows fill only nameView and iconView, while product
		 * rows fill all six.
		 */
		internal class ItemViewHolder {
			var dateView: TextView? = null
			var nameView: TextView? = null
			var iconView: ImageView? = null
			var registeredIcon: ImageView? = null
			var auctionIcon: ImageView? = null
			var headerView: View? = null
		}

}
