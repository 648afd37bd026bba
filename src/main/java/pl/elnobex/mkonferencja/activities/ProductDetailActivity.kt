/*
 * Shows one product passed in the launching intent under "product", then sets up registration or
 * bidding for it. onCreate fills in the photo, name, HTML description and availability line, and
 * decides from limits, config flags and the registered state whether the register button and
 * floating button stay visible. A tap on either button reads the tag of the checked attribute
 * radio button and calls registerProduct, which opens the login screen, a bid dialog, an address
 * dialog or a plain confirmation dialog. For auctions, updatePriceText rebuilds the price and time
 * window text and turns bidding off outside that window. A local "refresh-products" broadcast
 * makes the screen re-fetch products; the receiver is registered at the end of onCreate and
 * removed, with the product database, in onDestroy.
 */
package pl.elnobex.mkonferencja.activities

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.binding.ProductDetailBinding
import app.dialogs.BidDialog
import app.dialogs.ProductAddressDialog
import app.network.UserApi
import app.model2.Photo
import app.ui.callbacks.ProductOrderAction as PaymentConfirmCallback
import app.ui.callbacks.ProductDetailCallback
import app.ui.callbacks.ProductRadioChangeListener as RegisterCheckedListener
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ImageLoader
import pl.elnobex.mkonferencja.manager.SecurePreferences
import pl.elnobex.mkonferencja.manager.product.Product
import pl.elnobex.mkonferencja.manager.product.ProductManager
import app.util.ColorResolver as LinkOpener
import app.util.StringUtils
import app.util.ViewTintUtils
import app.util.JsonUtils
import androidx.core.graphics.ColorUtils
import org.json.JSONArray
import org.json.JSONException
import java.io.Serializable
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import app.base.BaseActivity

class ProductDetailActivity : BaseActivity() {
    var product: Product? = null
    /**
     * Last amount entered in the bid dialog; refreshReceiver compares incoming bids with it.
     */
    var bidAmount = 0.0
    var selectedValue: String? = null
    var productManager: ProductManager? = null
    private var note: String? = null
    lateinit var binding: ProductDetailBinding

    /**
     * Wraps the product photo URL in a Photo and passes it under "photo" to the full-screen
     * gallery.
     */
    fun openGallery() {
        val photo = Photo()
        photo.url = product?.photo
        val i = Intent(this, GalleryDetailActivity::class.java)
        i.putExtra("photo", photo as Serializable?)
        startActivity(i, null)
        overridePendingTransition(R.anim.slide_in_right, R.anim.empty)
    }

    /**
     * Overridden so that every way of leaving, including the home arrow, plays the same exit
     * slide.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_from_left_to_center, R.anim.slide_from_center_to_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ProductDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        productManager = ProductManager(this, MKApp.instance!!.userSession.slug)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        title = getString(R.string.details)
        // From API 33 the typed overload is used; below it a safe cast turns any other type into
        // null.
        product = if (Build.VERSION.SDK_INT >= 33) {
            intent.getSerializableExtra("product", Product::class.java)
        } else {
            intent.getSerializableExtra("product") as? Product
        }
        // Every later step dereferences product with !!, so a missing extra closes the screen
        // right away.
        if (product == null) {
            finish()
            return
        }
        if (StringUtils.isNotEmpty(product?.photo)) {
            ImageLoader.load(
                binding.productImage, product?.photo,
                0
            )
        } else {
            binding.productImage.visibility = View.GONE
            binding.fullscreenButton.visibility = View.GONE
            binding.addActivityButton.hide()
        }
        binding.productImage.setOnClickListener { openGallery() }
        binding.nameText.text = product?.name
        binding.textViewActivityDetailDescription.text = StringUtils.fromHtml(product?.description)
        binding.textViewActivityDetailDescription.movementMethod = android.text.method.LinkMovementMethod.getInstance()
        // A missing limit counts as 0; for example limit 10 and usedCounter 3 append "7/10" to the
        // available text.
        val limit = product?.totalAmountLimit ?: 0
        binding.availableText.text = (getString(R.string.available) + " "
                + (limit - (product?.usedCounter ?: 0)) + "/" + limit)
        var limitReached = false
        // A maxProductsNb of 0 means no cap, because the range 1..count can never hold 0. With a
        // cap of 2 and 2 stored products the limit is reached; with a cap of 3 it is not.
        val maxRegistered = config()?.maxProductsNb ?: 0
        if (maxRegistered in 1..(productManager?.countProducts() ?: 0)) {
            limitReached = true
        }
        // Auctions skip all of this quantity handling; their text is set later by updatePriceText.
        if (!product!!.auctionable) {
            // Limit -1 also lands here, since -1 minus usedCounter is never positive, so the
            // buttons are first hidden and the limit2 text is shown.
            if (limit == 0 || limit - product!!.usedCounter <= 0 || limitReached) {
                if (!limitReached) {
                    binding.availableText.text = getString(R.string.alert_product_limit)
                }
                if (limit == -1) {
                    binding.availableText.text = getString(R.string.alert_product_limit2)
                }
                binding.buttonRegisterActivity.visibility = View.GONE
                binding.addActivityButton.hide()
            }
            // The chain runs after the hiding above, so for limit -1 with no cap reached, and
            // products not blocked or already chosen, the last branch shows the buttons again.
            if (config()?.isProductsBlocked() == true) {
                binding.buttonRegisterActivity.visibility = View.GONE
                binding.addActivityButton.hide()
                binding.availableText.text = getString(R.string.error_product_register_off)
                binding.availableText.setTextColor(StringUtils.getColor(this, R.color.red))
            } else if (product!!.registered == 1) {
                binding.buttonRegisterActivity.text = getString(R.string.choosed)
                binding.availableText.text = getString(R.string.choosed)
                binding.buttonRegisterActivity.isEnabled = false
                binding.addActivityButton.hide()
            } else if (limit == -1 && !limitReached) {
                binding.availableText.text = getString(R.string.alert_product_limit2)
                binding.buttonRegisterActivity.visibility = View.VISIBLE
                binding.addActivityButton.show()
            }
            // The price is truncated to an Int for display, so 12.9 points shows as 12.
            if (product!!.registered != 1 && config()?.productFromGamification == true) {
                binding.availableText.append("\n")
                binding.availableText.append(getString(R.string.price2, product?.price?.toInt()))
                binding.availableText.append(" " + getString(R.string.points_short))
                if (UserApi.isLoggedIn()) {
                    binding.availableText.append("\n")
                    binding.availableText.append(
                        getString(
                            R.string.your_points_to_use,
                            config()?.getIntPref("availablePointsForProducts", 0) ?: 0
                        )
                    )
                }
            }
        }
        ViewTintUtils.applyTint(binding.buttonRegisterActivity, LinkOpener.primaryColor())
        // With no option checked the id is -1, findViewById returns null and registerProduct gets
        // a null tag.
        binding.buttonRegisterActivity.setOnClickListener {
            val checked = binding.attrGroup.findViewById<RadioButton>(binding.attrGroup.checkedRadioButtonId)
            registerProduct(product, checked?.tag as String?)
        }
        // A single state entry of 0 matches every state, so the primary colour applies however the
        // button is pressed or disabled.
        binding.addActivityButton.setBackgroundTintList(
            ColorStateList(
                arrayOf(
                    intArrayOf(0)
                ), intArrayOf(LinkOpener.primaryColor())
            )
        )
        binding.addActivityButton.setOnClickListener {
            val checked = binding.attrGroup.findViewById<RadioButton>(binding.attrGroup.checkedRadioButtonId)
            registerProduct(product, checked?.tag as String?)
        }
        // The accent colour with alpha 0x99 out of 0xFF keeps the fullscreen button partly
        // see-through over the image.
        binding.fullscreenButton.setBackgroundTintList(
            ColorStateList(
                arrayOf(
                    intArrayOf(0)
                ), intArrayOf(
                    ColorUtils.setAlphaComponent(
                        LinkOpener.accentColor(),
                        0x99
                    )
                )
            )
        )
        binding.fullscreenButton.setColorFilter(Color.WHITE)
        binding.fullscreenButton.setOnClickListener { openGallery() }
        // The length check skips an empty JSON array, since "[]" is exactly two characters.
        if (!TextUtils.isEmpty(product!!.attributes) && (product!!.attributes!!.length > 2)) {
            renderAttributes(product)
        }
        // Runs after the availability code, so for auctions the bid label and price text replace
        // what was set before.
        if (product!!.auctionable) {
            binding.addActivityButton.setImageResource(R.drawable.ic_auction)
            binding.buttonRegisterActivity.text = getString(R.string.bid)
            updatePriceText(false)
        } else {
            binding.addActivityButton.setImageResource(R.drawable.ic_menu_shopping_cart)
        }
        // Registered last, after the early return, so a screen closed for a missing product never
        // registers it.
        val filter = IntentFilter("refresh-products")
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(
                refreshReceiver,
                filter
            )
    }

    /**
     * Closes the database opened by the ProductManager built in onCreate and stops the refresh
     * broadcasts.
     */
    override fun onDestroy() {
        super.onDestroy()
        productManager?.closeDatabase()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Keeps the companion flag in step with the foreground state, so it is true only between
     * onResume and onPause.
     */
    override fun onPause() {
        super.onPause()
        Companion.isResumed = false
    }

    override fun onResume() {
        super.onResume()
        Companion.isResumed = true
    }

    /**
     * radioButtonId is the tag of the chosen attribute option, that is its id as a string, or null
     * when none is chosen. The product must not be null.
     */
    fun registerProduct(product: Product?, radioButtonId: String?) {
        val handler = Handler(Looper.getMainLooper())
        val context2: Context = applicationContext
        var needAddress = false
        // Login is checked first, so a logged-out user gets no bid or address dialog.
        if (!UserApi.isLoggedIn()) {
            showLogin()
            return
        }
        if (product!!.auctionable) {
            val priceListener: BidDialog.BidListener = object : BidDialog.BidListener {
                // Stores the bid before asking for confirmation, so a later broadcast that carries
                // the same amount does not trigger a reload.
                override fun onBid(price: Double) {
                    this@ProductDetailActivity.bidAmount = price
                    StringUtils.showDialog(
                        this@ProductDetailActivity, null, this@ProductDetailActivity.getString(
                            R.string.alert_payment_next
                        ), this@ProductDetailActivity.getString(R.string.no), this@ProductDetailActivity.getString(
                            R.string.yes
                        ), PaymentConfirmCallback(this@ProductDetailActivity), null, null,
                    )
                }
            }
            // The bid dialog gets the starting price, the current bid and the step size, and
            // reports the amount through onBid.
            val basePrice = product.auctionStartingPrice
            val currentBid = product.auctionCurrentBid
            val step = product.auctionStep
            val dialog = BidDialog()
            dialog.bidListener = priceListener
            dialog.basePrice = basePrice
            dialog.currentBid = currentBid
            dialog.bidStep = step
            dialog.show(this.supportFragmentManager, "inputDialog")
            return
        }
        // needAddress stays false when the category is not found or its needsAddress is anything
        // but 1.
        val category = productManager?.getCategory(product.categoryId)
        if (category != null) {
            needAddress = category.needsAddress == 1
        }
        // The address fields are filled in ahead from the values saved in the "publicConfig"
        // preferences. The filled-in values go to SendProductWithAddressAction, which also gets
        // the prefs, the product and the option id.
        if (needAddress) {
            val prefs = SecurePreferences("publicConfig", false)
            val title = getString(R.string.alert_sing_in_product)
            val street = prefs.getString2("street", null)
            val postcode = prefs.getString2("postcode", null)
            val city = prefs.getString2("city", null)
            val phone = prefs.getString2("phone", null)
            val listener: (String, String, String, String) -> Unit =
                SendProductWithAddressAction(prefs, this, product, radioButtonId)
            val dialog = ProductAddressDialog()
            dialog.title = title
            dialog.street = street
            dialog.postcode = postcode
            dialog.city = city
            dialog.phone = phone
            dialog.listener = listener
            dialog.show(this.supportFragmentManager, "ProductAddressDialog")
        } else {
            // With no address needed, a plain yes/no dialog hands the option id and product to
            // SendProductAction.
            StringUtils.showDialog(
                this@ProductDetailActivity, null, getString(
                    R.string.alert_sing_in_product
                ), getString(R.string.cancel), getString(
                    R.string.choose
                ), SendProductAction(radioButtonId, this, product), null, null,
            )
        }
    }

    /**
     * Rebuilds the radio group from the product's attributes JSON array. Both register controls
     * are turned off first, and the check-change listener set on the group is the only hook here
     * that sees a later choice.
     */
    @SuppressLint("SetTextI18n")
    fun renderAttributes(product: Product?) {
        binding.addActivityButton.hide()
        binding.buttonRegisterActivity.isEnabled = false
        binding.attrGroup.removeAllViews()
        val changedListener = RegisterCheckedListener(this, product)
        binding.attrGroup.setOnCheckedChangeListener(changedListener)

        try {
            // A malformed array or an item without amountLimit, usedCounter or name throws
            // JSONException, which is printed; the options added before the bad item stay in the
            // group.
            val array = JSONArray(product!!.attributes)
            val len = array.length()
            for (i in 0 until len) {
                val item = array.getJSONObject(i)
                val amountLimit = item.getInt("amountLimit")
                val amountCounter = item.getInt("usedCounter")
                val id = item.optInt("id")
                val radioButton = View.inflate(this, R.layout.item_register_product, null) as RadioButton
                val params = RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.MATCH_PARENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT
                )
                val margin = StringUtils.dpToPx(8)
                params.setMargins(margin, margin, margin, margin)
                radioButton.layoutParams = params
                binding.attrGroup.addView(radioButton)

                // An option is greyed out only when a non-zero limit is used up and the product is
                // not registered. For example, a limit of 5 with 5 used is disabled, while a limit
                // of 0 is never disabled.
                if (amountLimit != 0 && amountCounter != 0 && amountLimit - amountCounter <= 0
                    && product.registered == 0
                ) {
                    radioButton.isEnabled = false
                }
                // Shows remaining and total, so a limit of 5 with 2 used reads "Name (3/5)".
                radioButton.text = item.getString("name") + " (" + (amountLimit - amountCounter)+ "/" + (amountLimit) + ")"
                // The tag carries the id as text; the register buttons read it back and pass it
                // on.
                radioButton.tag = "" + id
                // For a registered product only the option matching attrId stays checked, and the
                // rest, with the group itself, are disabled.
                if (product.registered == 1) {
                    if (product.attrId == id) {
                        radioButton.isChecked = true
                    } else {
                        radioButton.isEnabled = false
                    }
                    binding.attrGroup.isEnabled = false
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    @SuppressLint("SetTextI18n")
    // The callbacks' name for redrawing the price after a bid or a refresh.
    fun refreshView(animate: Boolean) = updatePriceText(animate)

    /**
     * Builds the auction price line, adds a note when the current bid equals the user's bidValue,
     * adds the time window or the finished state, and sets whether bidding stays possible.
     */
    fun updatePriceText(animate: Boolean) {
        // Stays true when bidding is not possible right now
        var showFrom = true
        // Epoch seconds, in the same unit as auctionStartsAt and auctionEndsAt, which are
        // multiplied by 1000 before formatting.
        val nowSec = (System.currentTimeMillis() / 1000).toInt()
        var text1 = ""
        val from = product!!.auctionCurrentBid
        // The note is added only when a bid exists, so a current bid of 0 never counts as won.
        if (from > 0.0 && from == product!!.bidValue) {
            text1 = " " + getString(R.string.bid_your_offer_won)
        }
        // With no bid yet the start string shows the starting price, for example 100; after a bid
        // of 150 the plain string shows 150.
        if (product!!.auctionCurrentBid == 0.0) {
            binding.availableText.text = getString(
                R.string.actual_price_start,
                if (from > 0.0) product!!.auctionCurrentBid else product!!.auctionStartingPrice,
                product!!.currency
            ) + text1
        } else {
            binding.availableText.text = getString(
                R.string.actual_price,
                if (from > 0.0) product!!.auctionCurrentBid else product!!.auctionStartingPrice,
                product!!.currency
            ) + text1
        }

        // Three reversed repeats give four 500 ms passes, 1 to 1.1 and back twice, lasting 2 s and
        // ending at normal size.
        if (animate) {
            val view = binding.availableText
            val scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.1f)
            scaleX.repeatCount = 3
            scaleX.repeatMode = ValueAnimator.REVERSE
            val scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.1f)
            scaleY.repeatCount = 3
            scaleY.repeatMode = ValueAnimator.REVERSE
            val scaleDown = AnimatorSet()
            scaleDown.play(scaleX).with(scaleY)
            scaleDown.duration = 500L
            scaleDown.start()
        }

        // An end time of 0 means none is set; otherwise the auction counts as over once it lies in
        // the past, for example an end at 1000 when now is 2000.
        if (product!!.auctionFinished || product!!.auctionEndsAt in 1 until nowSec) {
            binding.buttonRegisterActivity.isEnabled = false
            binding.buttonRegisterActivity.text = getString(R.string.auction_finished)
            binding.addActivityButton.hide()
            showFrom = false
            var text = ""
            val from2 = product!!.auctionCurrentBid
            if (from2 > 0.0 && from2 == product!!.bidValue) {
                text = " " + getString(R.string.bid_your_offer_won)
            }
            binding.availableText.text =
                getString(R.string.auction_finished) + "\n" + getString(
                    R.string.price, if (from2 > 0.0)
                        product!!.auctionCurrentBid else product!!.auctionStartingPrice,
                    product!!.currency
                                ) + text
        } else {
            var time = ""
            // Formats in the device's default locale and time zone.
            val format: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
            if (product!!.auctionStartsAt > 0 && product!!.auctionEndsAt > 0) {
                time = getString(R.string.auction_from_to,
                    format.format(Date(product!!.auctionStartsAt * 1000L)),
                    format.format(Date(product!!.auctionEndsAt * 1000L)))
                // With both bounds set, bidding is off before the start or after the end.
                showFrom = product!!.auctionStartsAt > nowSec || nowSec > product!!.auctionEndsAt
            } else if (product!!.auctionStartsAt > 0 && product!!.auctionEndsAt == 0) {
                time = getString(R.string.auction_from, format.format(Date(product!!.auctionStartsAt * 1000L)))
                // With only a start time, bidding is off until it passes.
                showFrom = product!!.auctionStartsAt > nowSec
            } else if (product!!.auctionStartsAt == 0 && product!!.auctionEndsAt > 0) {
                time = getString(R.string.auction_to, format.format(Date(product!!.auctionEndsAt * 1000L)))
                // With only an end time, it is off after the end, a case the finished check above
                // already takes first.
                showFrom = nowSec > product!!.auctionEndsAt
            } else {
                showFrom = false
            }

            if (!TextUtils.isEmpty(time)) {
                binding.availableText.text = binding.availableText.text.toString() + "\n" + time
            }
        }

        // Runs for both branches, so the finished state, which set this flag to false, keeps the
        // disabling it did itself.
        if (showFrom) {
            binding.buttonRegisterActivity.isEnabled = false
            binding.addActivityButton.hide()
        }
    }

    /**
     * Reacts only to broadcasts for this product whose bid differs from the last one entered here.
     * A broadcast without a "bid" extra reads as 0.0 and so causes no reload before the user has
     * bid. Otherwise it shows progress and re-fetches the products, with ProductDetailCallback
     * taking the result.
     */
    private val refreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (product != null && intent.getIntExtra("id", 0) == product!!.id) {
                if (intent.getDoubleExtra("bid", 0.0) != bidAmount) {
                    showProgress(R.string.loading)
                    productManager?.fetchProducts(ProductDetailCallback(this@ProductDetailActivity))
                }
            }
        }
    }

    /**
     * isResumed is set by onResume and onPause and is shared by every instance of this screen.
     */
    companion object {

        @JvmField
        var isResumed = false
        // The push handler asks whether the screen is on.
        val isActive: Boolean get() = isResumed
    }
}
