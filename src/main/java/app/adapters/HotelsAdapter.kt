/*
 * Lists hotels in a RecyclerView, each row showing the name, the formatted venue address, an
 * optional promo text and, for some users, the groups it belongs to. The adapter takes an accent
 * colour, the list and a click callback. Each bind stores the hotel in the row's tag, and the
 * click listener, set once per holder, reads it back from there, so clicks act on whatever hotel
 * the row shows now. Icons are tinted once per holder, but promo and group visibility are set on
 * every bind because rows are reused.
 */
package app.adapters

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.network.UserApi
import app.model2.Hotel
import app.util.StringUtils
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp

class HotelsAdapter(
    val accentColor:Int,
    var hotels: ArrayList<Hotel>?,
    val onHotelClick: (Hotel) -> Unit
    ) : RecyclerView.Adapter<HotelsAdapter.HotelViewHolder>() {

    /**
     * Computed once, from UserApi.isPusher(), when the adapter is built; while false, the group
     * line is hidden on every row.
     */
    var showGroups: Boolean = UserApi.isPusher()

    override fun getItemCount(): Int = hotels?.size ?: 0

    override fun onBindViewHolder(holder: HotelViewHolder, position: Int) {
        var hotel = hotels!![position]

        holder.rootView.tag = hotel

        holder.nameView?.text = hotel.name

        holder.addressView?.text = hotel.address?.formatAddress()

        var promo = hotel.specialOffer

        // Both branches set visibility, since a recycled row may still be showing the promo of a
        // hotel bound earlier.
        if (promo != null && promo.isNotEmpty()) {
            holder.promoLayout?.visibility = View.VISIBLE

            // The link text is turned into a Spanned by StringUtils.toSpanned before display.
            holder.promoView?.text = StringUtils.toSpanned(null, promo)
        } else {
            holder.promoLayout?.visibility = View.GONE
        }

        var author = hotel.groupIds

        // author is passed to UserApi.getGroupNames as the privileges whose group names are
        // displayed.
        if (showGroups && author != null && author.isNotEmpty()) {
            holder.groupView?.visibility = View.VISIBLE
            holder.groupView?.text = UserApi.getGroupNames(author)
        } else {
            holder.groupView?.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HotelViewHolder = HotelViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_hotel, parent, false)
    )

    inner class HotelViewHolder(view: View): RecyclerView.ViewHolder(view) {

        val rootView: View = view

        val nameView: TextView? = view.findViewById(R.id.txtHotelName)

        val groupView: TextView? = view.findViewById(R.id.textViewHotelGroup)

        val addressView: TextView? = view.findViewById(R.id.txtHotelAddress)

        val promoLayout: LinearLayout? = view.findViewById(R.id.llHotelPromo)

        val promoView: TextView? = view.findViewById(R.id.txtHotelPromo)

        init {
            val arrowView: ImageView? = view.findViewById(R.id.imgArrow)
            val imvIcon: ImageView? = view.findViewById(R.id.imageIcon)

            // The bound hotel is kept in the row's tag
            view.setOnClickListener { onHotelClick(it.tag as Hotel) }

            arrowView?.setColorFilter(ContextCompat.getColor(arrowView.context, R.color.text_color_primary))

            // Puts ic_group in the right-hand slot of the text view, with no other compound
            // drawables.
            groupView?.setCompoundDrawablesWithIntrinsicBounds(0,
                0, R.drawable.ic_group, 0
            )

            // Tint the right-hand drawable
            groupView?.compoundDrawables?.getOrNull(2)?.colorFilter =
                PorterDuffColorFilter(
                    this@HotelsAdapter.accentColor, PorterDuff.Mode.SRC_ATOP
                )

            // This icon takes the conference config accent, not the constructor's accentColor, and
            // falls back to accent2 when there is no config.
            imvIcon?.setColorFilter(
                MKApp.instance!!.conferenceConfig?.accentColor
                    ?: ContextCompat.getColor(MKApp.instance!!, R.color.accent2)
            )
        }
    }
}
