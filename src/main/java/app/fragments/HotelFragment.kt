/*
 * Shows one hotel's details: its name, a photo or an embedded map, an HTML description, a promo
 * text, the address and contact buttons. newInstance stores the hotel in a field, onCreateView
 * binds the layout, and onViewCreated fills each view from that hotel. Any part whose data is
 * missing is hidden.
 */
package app.fragments

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.gms.maps.SupportMapFragment

import com.google.android.gms.maps.GoogleMap as Analytics
import app.model2.Hotel
import app.binding.HotelBinding as FragmentHotelBinding
import app.ui.callbacks.ClickRouter as UrlClickListener
import app.ui.callbacks.MultiClickListener as MailClickListener
import app.ui.callbacks.EmailClickListener
import app.ui.dispatch.ActivityClickListener
import app.base.BaseFragment
import pl.elnobex.mkonferencja.manager.ImageLoader
import app.util.StringUtils
import app.util.ViewTintUtils
import app.util.LinkOpener
import app.util.linkColor
import pl.mkonferencja.digitaluniversity.R

class HotelFragment : BaseFragment<FragmentHotelBinding>() {
    @JvmField var analytics: Analytics? = null

    @JvmField var hotel: Hotel? = null
    var mapFragment: SupportMapFragment? = null

    companion object {
        fun newInstance(hotel: Hotel?): HotelFragment {
            val instance = HotelFragment()
            instance.hotel = hotel
            return instance
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // The new binding goes into the inherited binding property before the root is returned,
        // and later code reads it back with safe calls.
        return inflater.inflate(R.layout.fragment_hotel, container, false).let { binding = FragmentHotelBinding.bind(it); binding!!.root }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Execution continues after hiding. With a null hotel, every later hotel?. read is null,
        // so TextUtils.isEmpty sees no photo and the map is still requested.
        if (hotel == null) {
            binding?.linearHotel?.visibility = View.GONE
        }

        // The map is a child fragment with the id R.id.map; if none is found the cast gives null
        // and later calls skip it.
        mapFragment = childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?
        binding?.txtHotelName?.text = hotel?.name
        
        // A null or empty photo selects the map, handed to MapReadyCallback; any photo hides the
        // map view and loads the image instead.
        if (TextUtils.isEmpty(hotel?.photo)) mapFragment?.getMapAsync(MapReadyCallback(this))
        else {
            mapFragment?.view?.visibility = View.GONE
            binding?.imageViewHotelPhoto?.visibility = View.VISIBLE

            binding?.imageViewHotelPhoto?.let { ImageLoader.load(it, hotel?.photo) }

            binding?.buttonHotelMap?.setBackgroundTintList(ColorStateList(arrayOf(intArrayOf(0)), intArrayOf(settings?.accentColor ?: Color.BLACK)))
            binding?.buttonHotelMap?.setOnClickListener(ActivityClickListener(15, this))

            // Both coordinates must be nonzero, and a missing place counts as 0.0, so latitude
            // 52.2 with longitude 0.0 never makes the map button visible here.
            if ((hotel?.place?.latitude ?: 0.0) != 0.0 && (hotel?.place?.longitude ?: 0.0) != 0.0) {
                binding?.buttonHotelMap?.visibility = View.VISIBLE
            }
        }

        if (StringUtils.isNotNullOrEmpty(hotel?.description)) {
            // The HTML is converted and set 100 ms later through the view's queue; the binding is
            // read again then, so a cleared binding skips it.
            binding?.txtHotelDescription?.postDelayed({ binding?.txtHotelDescription?.text = StringUtils.fromHtml(hotel?.description) }, 100L)
            binding?.txtHotelDescription?.movementMethod = LinkMovementMethod.getInstance()
            binding?.txtHotelDescription?.isClickable = true
        } else {
            binding?.txtHotelDescription?.visibility = View.GONE
        }

        if (StringUtils.isNotNullOrEmpty(hotel?.promo)){
            binding?.txtHotelPromo?.visibility = View.VISIBLE
            binding?.txtHotelPromo?.text = hotel?.promo
        } else {
            binding?.txtHotelPromo?.visibility = View.GONE
        }

//region Image tint
        binding?.apply {
            ViewTintUtils.tint(buttonEmail, LinkOpener.linkColor())
            ViewTintUtils.tint(buttonWWW, LinkOpener.linkColor())
            ViewTintUtils.tint(buttonPhone, LinkOpener.linkColor())

            // Index 0 of the relative drawables is the start icon; the safe call skips views
            // without one.
            txtHotelAddress.compoundDrawablesRelative.getOrNull(0)?.colorFilter =
                PorterDuffColorFilter(LinkOpener.linkColor(), PorterDuff.Mode.SRC_ATOP)

            txtHotelPromo.compoundDrawablesRelative.getOrNull(0)?.colorFilter =
                PorterDuffColorFilter(LinkOpener.linkColor(), PorterDuff.Mode.SRC_ATOP)
        }
//endregion

        hotel?.place?.apply {

            // Inside this block this is the place. Each contact button gets a listener only for a
            // non-empty value and is hidden otherwise; a null place skips all of it.
            binding?.txtHotelAddress?.text = formatAddress()

            if (StringUtils.isNotNullOrEmpty(website)) {
                binding?.buttonWWW?.setOnClickListener(UrlClickListener(7, this, this@HotelFragment))
            } else {
                binding?.buttonWWW?.visibility = View.GONE
            }
            if (StringUtils.isNotNullOrEmpty(email)) {

                binding?.buttonEmail?.setOnClickListener(MailClickListener(6, this@HotelFragment, this))
            } else {
                binding?.buttonEmail?.visibility = View.GONE
            }

            if (StringUtils.isNotNullOrEmpty(phone)) {
                binding?.buttonPhone?.setOnClickListener(EmailClickListener(8, this@HotelFragment, this))
            } else {
                binding?.buttonPhone?.visibility = View.GONE
            }
        }

    }

}
