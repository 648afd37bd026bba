/*
 * Shows one conference's details (title, date range, primary address, HTML description, social and
 * link buttons, logo) and plots its addresses as custom-tinted pins on a Google map. onViewCreated
 * finds the child map fragment, requests the map asynchronously, tints the buttons with the accent
 * colour, then binds the conference cached by DatabaseHelper before starting a network refresh.
 * The refresh chains two requests: getHotels first, then getConferenceWithAddresses with a
 * UserDataCallback, whichever way the first one ends. updateMap needs both the conference and
 * googleMap fields set and does nothing until both are present.
 */
package app.fragments

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import org.json.JSONObject
import app.util.StringUtils
import app.util.ViewTintUtils
import app.binding.ConferenceInfoBinding
import app.media.ImageUtils
import app.model2.Conference2
import app.network.ResultCallback
import app.network.UserApi
import app.ui.callbacks.ClickActionListener
import app.ui.callbacks.EmailClickListener
import app.ui.callbacks.PhotoClickListener
import app.ui.callbacks.MultiClickListener
import app.base.BaseFragment
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ApiManager
import pl.elnobex.mkonferencja.manager.ConferenceApi
import pl.elnobex.mkonferencja.manager.DatabaseHelper
import pl.elnobex.mkonferencja.manager.ImageLoader
import pl.elnobex.mkonferencja.manager.TimestampFormats
import app.fragments.UserDataCallback as ConferenceLoadCallback

class ConferenceInfoFragment : BaseFragment<ConferenceInfoBinding?>() {
    /**
     * Looked up from the child fragment manager in onViewCreated; bindConference hides its view
     * when there are no addresses or when a logo URL is present.
     */
    var mapFragment: SupportMapFragment? = null
    /**
     * Filled from DatabaseHelper in onViewCreated; updateMap returns early while it is null.
     */
    @JvmField var conference: Conference2? = null
    /**
     * Created in onViewCreated with an accent-colour SRC_IN filter; updateMap replaces that filter
     * with each address's own colour, but draws the pins with a fresh Paint.
     */
    var pinPaint: Paint? = null
    var overlayPaint: Paint? = null
    /**
     * updateMap returns early while this is null, so pins can only appear once it has been set.
     */
    @JvmField var googleMap: GoogleMap? = null
    /**
     * Markers added by updateMap; each run removes them from the map before drawing new ones, so
     * repeated calls do not stack pins.
     */
    val markers = ArrayList<Marker>()

    /**
     * Draws one composed pin per conference address and moves the camera. Each pin bitmap is built
     * off-screen: map_pin_base tinted SRC_IN with the address colour (else the configured accent,
     * else R.color.accent2), map_pin_circle drawn over it at its natural size, and optionally a
     * black icon on top.
     */
    fun updateMap() {
        if (this.conference == null) {
            return
        }
        if (this.googleMap == null) {
            return
        }
        for (marker in markers) {
            marker.remove()
        }
        val addressesSize = this.conference?.addresses?.size ?: 0
        if (addressesSize > 0) {
            var addressIconId = 0
            // Collects every position seen so far, so each camera fit covers the addresses
            // processed up to that point, not necessarily all of them.
            val bounds = LatLngBounds.Builder()
            for (address in this.conference?.addresses!!) {
                val colorHex = address.colorHex
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // and updateMap does not catch it.
                if (!StringUtils.isEmpty(colorHex)) {
                    val color = Color.parseColor(colorHex)
                    val ft = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
                    pinPaint?.setColorFilter(ft)
                }
                val pos = LatLng(address.latitude, address.longitude)
                bounds.include(pos)
                var marker: Marker? = null
                if (this.googleMap != null) {
                    if (StringUtils.isNotEmpty(null as String?)) {
                        addressIconId = resources.getIdentifier(
                            null as String?,
                            "drawable",
                            activity?.getPackageName()
                        )
                    }
                    val pinBase = BitmapFactory.decodeResource(
                        this.resources,
                        R.drawable.map_pin_base
                    )
                    val pinCircle = BitmapFactory.decodeResource(
                        this.resources,
                        R.drawable.map_pin_circle
                    )
                    // Blank bitmap with the base pin's size and config; the tinted layers are
                    // painted into it.
                    var result = Bitmap.createBitmap(
                        pinBase.getWidth(),
                        pinBase.getHeight(),
                        pinBase.getConfig()
                    )
                    val canvas = Canvas(result)
                    val baseColorPaint = Paint()
                    // Falls back to the app's accent2 colour resource when the conference config
                    // has no accent colour.
                    val accentColor = MKApp.instance!!.conferenceConfig?.accentColor
                    val color = (if (accentColor != null) accentColor else ContextCompat.getColor(
                        MKApp.instance!!,
                        R.color.accent2
                    ))
                    // A non-empty address colour takes precedence over the accent colour for the
                    // pin body.
                    val pinColor = if (!StringUtils.isEmpty(colorHex)) Color.parseColor(colorHex) else color
                    baseColorPaint.setColorFilter(PorterDuffColorFilter(pinColor, PorterDuff.Mode.SRC_IN))
                    if (StringUtils.isNotEmpty(null as String?)) {
                        val color1 = Color.parseColor(null)
                        baseColorPaint.setColorFilter(
                            PorterDuffColorFilter(
                                color1,
                                PorterDuff.Mode.SRC_IN
                            )
                        )
                    }
                    // Identity matrix: the base is drawn unscaled at the origin, filling the
                    // result bitmap exactly.
                    canvas.drawBitmap(pinBase, Matrix(), baseColorPaint)
                    if (pinCircle != null) {
                        canvas.drawBitmap(pinCircle, 0f, 0f, null as Paint?)
                    }
                    if (addressIconId > 0) {
                        val d = if (activity != null) ContextCompat.getDrawable(activity!!, addressIconId) else null
                        val icon = ImageUtils.toBitmap(d)!!
                        val paint = Paint()
                        paint.setColorFilter(PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN))
                        val baseImage = result
                        // A second bitmap is made so the finished pin can be copied underneath and
                        // the icon layered above it.
                        result = Bitmap.createBitmap(
                            baseImage!!.getWidth(),
                            baseImage.getHeight(),
                            result!!.config
                        )
                        val overlayCanvas = Canvas(result)
                        // Icon placement uses a 108-unit design grid scaled to the pin width: a
                        // 50x50 box from (30,33) to (80,83). For a 216 px wide pin the factor is
                        // 2, giving the rect (60,66)-(160,166).
                        val scaleFactor = baseImage.getWidth() / 108f
                        overlayCanvas.drawBitmap(baseImage, Matrix(), null)
                        overlayCanvas.drawBitmap(
                            icon,
                            Rect(0, 0, icon.getWidth(), icon.getHeight()),
                            Rect(
                                (30 * scaleFactor).toInt(),
                                (33 * scaleFactor).toInt(),
                                (80 * scaleFactor).toInt(),
                                (83 * scaleFactor).toInt()
                            ),
                            paint
                        )
                    }
                    val addressIcon = BitmapDescriptorFactory.fromBitmap(result)
                    val markerOptions = MarkerOptions()
                        .position(pos)
                        .icon(addressIcon)
                        .title(address.name)
                    // Tagging the marker with its address lets the address be read back from the
                    // marker later.
                    marker = googleMap!!.addMarker(markerOptions)
                }
                if (marker != null) {
                    marker.tag = address
                }
                this.markers.add(marker!!)
                // The primary (type 1) or only address centres the camera on itself and skips the
                // bounds fit. Moves happen per address, so the last one decides: for addresses A
                // (type 0), B (type 1), C (type 0) the camera fits {A}, centres on B, then fits
                // {A, B, C}.
                if (address.type == 1 || this.conference?.addresses?.size == 1) {
                    this.googleMap?.moveCamera(CameraUpdateFactory.newLatLng(pos))
                    continue
                }
                try {
                    val bnds = bounds.build()
                    // 80 dp of padding, converted to pixels, keeps the outermost pins clear of the
                    // map edges.
                    val px = StringUtils.dpToPx(80)
                    val update = CameraUpdateFactory.newLatLngBounds(bnds, px)
                    this.googleMap?.moveCamera(update)
                } catch (e: Exception) {
                    this.googleMap?.moveCamera(CameraUpdateFactory.newLatLng(pos))
                }
            }
        }
    }

    /**
     * Fills every view from the given conference; with no activity nothing happens, and a null
     * conference hides the whole fragment view. Dates are parsed as yyyy-MM-dd.
     */
    @SuppressLint("DefaultLocale")
    fun bindConference(conference: Conference2?) {
        if (activity == null) {
            return
        }
        if (conference == null) {
            view?.visibility = View.GONE
            return
        }
        view?.visibility = View.VISIBLE

        val fmt = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        var endTime = ""
        // A date that fails to parse leaves endTime empty, so the date line shows only what could
        // be formatted.
        try {
            endTime = TimestampFormats.DATE_FORMAT_MMMM_DD.format(fmt.parse(conference.endDate)!!)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        // Trims every leading and trailing character at or below a space, which covers control
        // characters as well as blanks.
        binding?.titleText?.text = conference.name.trim { it <= ' ' }

        // Three date layouts: one formatted date when the day is the same or there is no end date;
        // "day - end" when the month characters (5..7) match; otherwise two fully formatted dates.
        // Only the month is compared, so dates in the same month of different years still take the
        // short form.
        if ((conference.startDate == conference.endDate) || StringUtils.isEmpty(conference.endDate)) {
            binding?.dateText?.text = endTime
        } else if (conference.startDate.substring(5, 7) == conference.endDate.substring(5, 7)) {
            // Characters 8..10 are the day of month in yyyy-MM-dd, so startDate must have at least
            // ten characters on this path.
            val startTime = conference.startDate.substring(8, 10)
            binding?.dateText?.text = String.format("%s - %s", startTime, endTime)
        } else {
            var startTime2 = ""
            try {
                startTime2 =
                    TimestampFormats.DATE_FORMAT_MMMM_DD.format(fmt.parse(conference.startDate)!!)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            binding?.dateText?.text = String.format("%s - %s", startTime2, endTime)
        }

        if (conference.addresses.size > 0) {
            mapFragment?.view?.visibility = View.VISIBLE
            binding?.transparentImage?.visibility = View.VISIBLE

            // The shown address is the first one with type 1, or the only address; with several
            // addresses and none of type 1 nothing matches and the address texts keep whatever
            // they held before.
            val address =
                conference.addresses.find { (it.type == 1) || (conference.addresses.size == 1) }
            if (address != null) {
                if (!StringUtils.isEmpty(address.name)) {
                    binding?.addressNameText?.text = address.name
                }

                if (!StringUtils.isEmpty(address.description)) {
                    binding?.addressText?.text = address.description
                    binding?.addressText?.visibility = View.VISIBLE
                } else {
                    // Without a description the formatted street address is used, and the text
                    // view is only made visible when that is non-empty.
                    binding?.addressText?.text = address.formattedAddress()
                    if (StringUtils.isNotEmpty(address.formattedAddress())) {
                        binding?.addressText?.visibility = View.VISIBLE
                    }
                }
            }
        } else {
            mapFragment?.view?.visibility = View.GONE
            binding?.transparentImage?.visibility = View.GONE
            binding?.linkButton?.visibility = View.GONE
            binding?.addressNameText?.visibility = View.GONE
            binding?.addressText?.visibility = View.GONE
        }

        // The description is set after a 100 ms delay; h3 headings are wrapped in red font tags
        // before the HTML is converted to styled text.
        binding?.descriptionText?.postDelayed({
            if (conference.description.contains("<h3>")) {
                var desc1 =
                    conference.description.replace("<h3>".toRegex(), "<h3><font color='red'>")
                desc1 = desc1.replace("</h3>".toRegex(), "</font></h3>")
                binding?.descriptionText?.setText(StringUtils.fromHtml(desc1.trimIndent()))
            } else {
                binding?.descriptionText?.setText(StringUtils.fromHtml(conference.description.trimIndent()))
            }
        }, 100)
        // LinkMovementMethod lets links inside the converted HTML respond to taps.
        binding?.descriptionText?.setMovementMethod(LinkMovementMethod.getInstance())
        binding?.descriptionText?.isClickable = true

        // counts the social buttons hidden for lack of a link
        var socialsHidden = 0
        // Each button without a link is hidden; this method never makes one visible again.
        if (StringUtils.isEmpty(conference.emailAddress)) {
            binding?.emailButton?.visibility = View.GONE
            socialsHidden++
        }
        if (StringUtils.isEmpty(conference.linkedinUrl)) {
            binding?.linkedinButton?.visibility = View.GONE
            socialsHidden++
        }
        if (StringUtils.isEmpty(conference.mapUrl)) {
            binding?.mapButton?.visibility = View.GONE
            socialsHidden++
        }
        if (StringUtils.isEmpty(conference.instagramUrl)) {
            binding?.instagramButton?.visibility = View.GONE
            socialsHidden++
        }
        if (StringUtils.isEmpty(conference.youtubeUrl)) {
            binding?.youtubeButton?.visibility = View.GONE
            socialsHidden++
        }
        if (StringUtils.isEmpty(conference.twitterUrl)) {
            binding?.twitterButton?.visibility = View.GONE
            socialsHidden++
        }
        // The whole social row disappears only when all six buttons were hidden.
        if (binding?.socialLayout != null && socialsHidden == 6) {
            binding?.socialLayout?.visibility = View.GONE
        }
        // Listeners are attached even to hidden buttons; each receives this fragment and, for
        // most, the conference.
        binding?.emailButton?.setOnClickListener(
            MultiClickListener(
                5,
                this,
                conference
            )
        )
        binding?.linkedinButton?.setOnClickListener(
            EmailClickListener(
                7,
                this,
                conference
            )
        )
        binding?.mapButton?.setOnClickListener(ConferenceMenuClickListener(this, 1))
        binding?.instagramButton?.setOnClickListener(
            PhotoClickListener(
                4,
                this,
                conference
            )
        )
        binding?.youtubeButton?.setOnClickListener(
            ClickActionListener(
                10,
                this,
                conference
            )
        )
        binding?.twitterButton?.setOnClickListener(
            ConferenceLinkClickListener(this, conference, 1)
        )

        if (!StringUtils.isEmpty(conference.link)) {
            var linkName = conference.link.replace("https://", "").replace("http://", "")
            val firstSlash = linkName.indexOf("/")
            // A slash at index 0 is left as is, because only a positive index triggers the cut.
            if (firstSlash > 0) {
                linkName = linkName.substring(0, firstSlash)
            }
            binding?.linkText?.text = linkName
            binding?.linkText?.setOnClickListener(
                ConferenceLinkClickListener(this, conference, 0)
            )
            binding?.linkText?.visibility = View.VISIBLE
        } else {
            binding?.linkText?.visibility = View.GONE
        }

        // A logo takes the map's place: the map view is hidden and the logo loaded into the image
        // view.
        if (!StringUtils.isEmpty(conference.logoUrl)) {
            mapFragment?.view?.visibility = View.GONE
            binding?.logoImage?.let { logoImage ->
                logoImage.setVisibility(View.VISIBLE)
                ImageLoader.loadWithFlags(
                    logoImage, conference.logoUrl, 0, false
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching to the container; the fragment manager attaches the returned
        // root view.
        binding = ConferenceInfoBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    /**
     * Order matters: the map is requested and buttons tinted first, then the cached conference is
     * shown at once, and only then does the network refresh start, so the screen is not blank
     * while loading.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mapFragment =
            getChildFragmentManager().findFragmentById(R.id.map) as SupportMapFragment?
        binding?.transparentImage?.setOnTouchListener(NestedScrollTouchListener(this))
        // The map arrives asynchronously through ConnectionCallback, so googleMap may still be
        // null when bindConference first runs.
        mapFragment?.getMapAsync(ConnectionCallback(this))

        val accentColor = MKApp.instance!!.conferenceConfig?.accentColor
        val color =
            (if (accentColor != null) accentColor else ContextCompat.getColor(
                MKApp.instance!!,
                R.color.accent2
            ))
        binding?.mapButton?.let { ViewTintUtils.tint(it, color) }
        binding?.youtubeButton?.let { ViewTintUtils.tint(it, color) }
        binding?.linkedinButton?.let { ViewTintUtils.tint(it, color) }
        binding?.instagramButton?.let { ViewTintUtils.tint(it, color) }
        binding?.twitterButton?.let { ViewTintUtils.tint(it, color) }
        binding?.emailButton?.let { ViewTintUtils.tint(it, color) }
        binding?.linkButton?.show()
        binding?.linkButton?.let { ViewTintUtils.tint(it, color) }
        binding?.linkButton?.setOnClickListener(ConferenceMenuClickListener(this, 0))

        // Both paints use SRC_IN, which keeps a bitmap's alpha shape and replaces its colour.
        pinPaint = Paint()
        val filter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
        pinPaint?.setColorFilter(filter)

        overlayPaint = Paint()
        val filter2 = PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN)
        overlayPaint?.setColorFilter(filter2)

        // The locally stored conference is bound right away; the network load started below runs
        // after it.
        this.conference = DatabaseHelper.getConference()

        bindConference(this.conference)
        binding?.swipeRefresh?.setOnRefreshListener { loadConference() }
        loadConference()
    }

    /**
     * Shows the refresh spinner and starts a two-step load. getHotels runs first; on success or
     * error its handle is cleared and getConferenceWithAddresses is started, with its result
     * delivered to a UserDataCallback for this fragment. The spinner is not stopped in this
     * method.
     */
    fun loadConference() {
        if (activity == null) {
            return
        }

        binding?.swipeRefresh?.setRefreshing(true)
        val api = ConferenceApi(activity)

        this.pendingLoad = api.getHotels(UserApi.getGroupsArray(), object : ResultCallback<Any?> {
            override fun onSuccess(data: Any?) {
                val data2 = data as JSONObject?
                this@ConferenceInfoFragment.pendingLoad = null

                // Callbacks can arrive after the fragment has left its activity; the second
                // request is skipped then, because it needs the activity.
                if (activity == null) {
                    return
                }

                this@ConferenceInfoFragment.pendingAddresses =
                    (ConferenceApi(activity).getConferenceWithAddresses(
                        ConferenceLoadCallback(this@ConferenceInfoFragment)
                    ))
            }

            override fun onError(error: ApiManager.ApiResponse) {
                this@ConferenceInfoFragment.pendingLoad = null

                if (activity == null) {
                    return
                }

                // The error path still requests the conference, so a failed hotel fetch does not
                // block the conference refresh.
                this@ConferenceInfoFragment.pendingAddresses =
                    (ConferenceApi(activity).getConferenceWithAddresses(
                        ConferenceLoadCallback(this@ConferenceInfoFragment)
                    ))
            }
        })
    }

    companion object
}
