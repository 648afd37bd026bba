/*
 * Shows a list of addresses from the intent as custom-drawn markers on a Google map, with a card
 * that describes the chosen address. onCreate reads the list and requests the map asynchronously.
 * onMapReady then adds one marker per address, with the Address stored as the marker tag, and
 * frames the camera. Tapping a marker passes its tag to showAddress, which fills the card and
 * slides it in, and tapping the map slides the card back up. createMarkerBitmap draws the pin
 * image used both for the markers and for the card.
 */
package pl.elnobex.mkonferencja.activities

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.TIRAMISU
import android.os.Bundle
import androidx.core.content.ContextCompat
import app.base.BaseActivity
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import app.ui.dispatch.ShareClickListener
import app.ui.callbacks.HideCardAlphaAction
import app.util.DateUtils
import app.media.ImageUtils
import app.util.ColorResolver as LinkOpener
import app.binding.ActivityMapsBinding
import app.model2.Address
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import app.util.StringUtils

class MapsActivity : BaseActivity(), OnMapReadyCallback {

    lateinit var binding: ActivityMapsBinding
    var selectedAddress: Address? = null
    private var addresses: ArrayList<Address>? = null

    override fun finish() {
        super.finish()
        // Closing slides the screen out downward, with no animation for the screen beneath.
        overridePendingTransition(R.anim.empty, R.anim.slide_out_bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(
            savedInstanceState
        )
        binding =
            ActivityMapsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The cast does not check element types, so every element must be an Address for the later
        // reads to work.
        addresses = if (SDK_INT >= TIRAMISU) {
            intent.getSerializableExtra("addresses", ArrayList::class.java) as
                ArrayList<Address>?
        } else {
            intent.getSerializableExtra("addresses") as? ArrayList<Address>
        }
        val toolbarColor = LinkOpener.getDefaultToolbarColor()

        binding.toolbar.setBackgroundColor(toolbarColor)
        setSupportActionBar(binding.toolbar)
        if (supportActionBar != null) supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // The toolbar is installed with the up arrow enabled and then hidden straight away.
        supportActionBar?.hide()
        // Initialize the map
        val mapFragment =
            supportFragmentManager.findFragmentById(R.id.map) as? SupportMapFragment
        // onMapReady runs once the map is loaded; if no map fragment is found, no markers are
        // added.
        mapFragment?.getMapAsync(this)
        binding.card.setOnClickListener(ShareClickListener(4, this))
    }

    override fun onMapReady(googleMap: GoogleMap) {
        // A map tap moves the card up by twice its height and passes HideCardAlphaAction to the
        // animation.
        googleMap.setOnMapClickListener { DateUtils.animateTranslationY(binding.card, -binding.card.height * 2f, HideCardAlphaAction(this)) }
        // Returning true consumes the tap, so the map's default marker behaviour of showing an
        // info window and centring does not run.
        googleMap.setOnMarkerClickListener { marker -> (marker.tag as? Address)?.let { showAddress(it) }; true }
        if (addresses?.isNotEmpty() == true) {
            // Add markers
            val addressCount = addresses!!.size
            var latLng: LatLng? = null
            val builder = LatLngBounds.Builder()
            // Each address gets its own tinted bitmap and is added to the bounds builder, so the
            // bounds cover all markers.
            for (i in 0 until addressCount) {
                val address = addresses!![i]
                val markerBitmap = createMarkerBitmap(address.iconName, address.colorHex)
                latLng = LatLng(address.latitude, address.longitude)
                builder.include(latLng)
                // Display marker
                val options = MarkerOptions()
                options.position(latLng)
                options.icon(BitmapDescriptorFactory.fromBitmap(markerBitmap))
                val marker = googleMap.addMarker(options)
                marker?.tag = address
            }
            // For a single point newLatLng centres the camera without changing zoom; for several
            // points the bounds are fitted to the screen size with an 80 dp padding.
            if (addresses!!.size == 1) {
                googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng!!))
            } else {
                val bounds = builder.build()
                val width = resources.displayMetrics.widthPixels
                val height = resources.displayMetrics.heightPixels
                val padding = StringUtils.dpToPx(defaultPadding)
                val cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding)
                googleMap.animateCamera(cameraUpdate)
            }
        }
        // Display the only address
        if (addresses?.size == 1) {
            addresses?.singleOrNull()?.let { showAddress(it) }
        }
    }

    /**
     * Hyphens become underscores because resource names can't contain them, for example "map-pin"
     * becomes "map_pin"; getIdentifier returns 0 for an unknown name, and no icon is drawn.
     */
    fun createMarkerBitmap(icon: String?, colorHex: String?): Bitmap {
        // Icon
        var iconResId = 0
        if (StringUtils.hasText(icon)) {
            val iconProcessed = icon?.replace("-", "_")
            iconResId = resources.getIdentifier(iconProcessed, "drawable", packageName)
        }

        // Background
        val bitmapBase = BitmapFactory.decodeResource(resources, R.drawable.map_pin_base)
        val bitmapCircle = BitmapFactory.decodeResource(resources, R.drawable.map_pin_circle)

        // Draw background
        var result = Bitmap.createBitmap(bitmapBase.width, bitmapBase.height, bitmapBase.config)
        val canvas = Canvas(result)
        // SRC_IN keeps the base image's alpha shape and replaces its colour; a colorHex, if given,
        // overrides the accent colour and must be parseable by Color.parseColor or it throws.
        val accentColor: Int = (MKApp.instance!!.conferenceConfig?.accentColor ?:
        ContextCompat.getColor(MKApp.instance!!, R.color.accent2))
        val paint1 = Paint()
        paint1.colorFilter = PorterDuffColorFilter(accentColor, PorterDuff.Mode.SRC_IN)
        if (StringUtils.hasText(colorHex)) {
            val color = Color.parseColor(colorHex)
            paint1.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
        }
        canvas.drawBitmap(bitmapBase, Matrix(), paint1)
        // The circle is drawn on top without a filter, so it keeps its own colours.
        if (bitmapCircle != null) {
            canvas.drawBitmap(bitmapCircle, 0F, 0F, null)
        }

        if (iconResId > 0) {
            val drawable =
                ContextCompat.getDrawable(this, iconResId)

            val icon = ImageUtils.toBitmap(drawable)!!
            var result2 = Bitmap.createBitmap(result.width, result.height, result.config)
            val canvas2 = Canvas(result2)
            // Icon bounds are given on a 108-unit grid scaled to the base width: a 216 px base
            // gives factor 2 and a destination of (60, 66, 160, 166). The icon is tinted black.
            val factor: Float = result.width / 108F
            val paint2 = Paint()
            paint2.colorFilter = PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN)
            canvas2.drawBitmap(result, Matrix(), null)
            val iconWidth = icon.width
            val iconHeight = icon.height
            val src = Rect(0, 0, iconWidth, iconHeight)
            val dst = Rect(
                (30 * factor).toInt(),
                (33 * factor).toInt(),
                (80 * factor).toInt(),
                (83 * factor).toInt()
            )
            canvas2.drawBitmap(icon, src, dst, paint2)
            result = result2
        }
        return result
    }

    /**
     * The card shows the same pin bitmap as the marker, and selectedAddress records which address
     * is on display.
     */
    fun showAddress(v: Address) {
        selectedAddress = v
        val bitmap = createMarkerBitmap(v.iconName, v.colorHex)
        binding!!.imageView.setImageBitmap(bitmap)
        if (StringUtils.hasText(v.name)) {
            var street = v.street ?: ""
            if (StringUtils.hasText(v.apartment)) {
                street = street + "/" + v.apartment
            }
            // With no city or country, the trimmed text ends in "street,", and that trailing comma
            // is dropped, for example "<b>Hall</b><br/>Main 1,".
            var address = String.format("<b>%s</b><br/>%s, %s %s", v.name, street, v.city ?: "", v.country ?: "")
            address = address.trim()
            if (address[address.length - 1] == ',') {
                address = address.substring(0, address.length - 1)
            }
            binding!!.textView.text = StringUtils.fromHtml(address)
        } else {
            binding!!.textView.text = v.formatAddress()
        }
        // Details, when present, replace the whole card text with the bold name followed by the
        // details.
        if (StringUtils.hasText(v.details)) {
            var text = StringBuilder()
            if (StringUtils.hasText(v.name)) {
                text.append("<b>").append(v.name).append("</b><br/>")
            }
            text.append(v.details)
            binding!!.textView.text = StringUtils.fromHtml(text.toString())
        }
        // The card is moved above the screen and made opaque again before sliding in, so it always
        // enters from the same place.
        binding!!.card.y = -(binding!!.card.height) * 2f
        binding!!.card.alpha = 1f
        DateUtils.slideIn(binding!!.card, StringUtils.dpToPx(64))
    }

    companion object {
        /**
         * Value in dp; it is converted to pixels before it is used as camera padding.
         */
        private const val defaultPadding = 80
    }
}
