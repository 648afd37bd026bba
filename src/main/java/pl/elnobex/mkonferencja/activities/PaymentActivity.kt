/*
 * Shows the order summary for a conference ticket and, when allowed, lets the user pick paid
 * workshops from the agenda. onCreate binds the views by hand, reads the order JSON and the
 * workshop flag from the intent, shows progress and requests an agenda update. The callback passed
 * with that request then drives populateSummary. populateSummary adds ticket rows, builds one row
 * per agenda item, marks registered items and prices them through updateTotalPrice.
 * refreshAgendaViews then dims clashing items.
 */
package pl.elnobex.mkonferencja.activities

import android.graphics.Color
import android.os.Bundle
import android.util.SparseBooleanArray
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.base.BaseActivity
import app.binding.ButtonLinearTextBinding
import androidx.core.content.ContextCompat
import app.util.DateUtils
import app.ui.dispatch.ShareClickListener
import app.ui.callbacks.CheckoutClickListener as AgendaClickListener
import app.ui.callbacks.PaymentCallback as CheckInResultCallback
import app.model2.AgendaItem
import app.network.UserApi
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ConferenceApi
import pl.elnobex.mkonferencja.manager.TimestampFormats
import app.util.StringUtils
import app.util.ColorResolver as LinkOpener
import app.util.ViewTintUtils
import androidx.viewbinding.ViewBindings as ViewLookup
import java.util.Date

class PaymentActivity : BaseActivity() {
    private lateinit var binding: ButtonLinearTextBinding
    /**
     * Sum of the ticket and accompanying-person prices, without workshops. populateSummary adds to
     * it, and each call adds the prices again.
     */
    var totalPrice = 0
    private var canBuyWorkshops = false
    private var order: JSONObject? = null
    /**
     * Number of workshops counted as chosen. updateTotalPrice uses it as the key into the order's
     * workshop price table.
     */
    var selectedWorkshopCount = 0
    val selectedPositions = SparseBooleanArray()
    var agendaItems: ArrayList<AgendaItem>? = null
    /**
     * One view per agenda row, each tagged with its AgendaItem, so refreshAgendaViews can map rows
     * back to items.
     */
    private val views = ArrayList<View>()

    // Dims workshops that start at the same time as an already registered one
    fun refreshAgendaViews() {
        // Every row is reset first, so dimming reflects only the current registrations.
        views.forEach { it.alpha = 1f; it.isClickable = true }
        // For each registered item, every other row that starts at exactly the same time is made
        // half transparent and unclickable. Rows with a different start, even on the same day,
        // stay active.
        agendaItems!!.filter { it.isRegistered }.forEach { agendaItem ->
            views.filter { it.tag !== agendaItem }.forEach {
                val agendaItemView = it.tag as AgendaItem

                if (DateUtils.isSameDay(agendaItemView.startDate, agendaItem.startDate) &&
                        agendaItem.startDate.getTime() == agendaItemView.startDate.getTime()) {
                    it.alpha = .5f; it.isClickable = false
                }
            }
        }
    }

    public override fun finish() {
        super.finish()
        overridePendingTransition(
            R.anim.slide_from_left_to_center,
            R.anim.slide_from_center_to_right
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(R.layout.activity_payment, null, false)

        // missingId is moved forward before each lookup, so the exception below names the first
        // view that was not found.
        var missingId = R.id.buttonPay
        val button = ViewLookup.findChildViewById(root, R.id.buttonPay) as Button?
        if (button != null) {
            missingId = R.id.linearPayment
            val linearLayout = ViewLookup.findChildViewById(root, R.id.linearPayment) as LinearLayout?

            if (linearLayout != null) {
                missingId = R.id.relativeBottom
                val linearLayout2 = ViewLookup.findChildViewById(root, R.id.relativeBottom) as LinearLayout?

                if (linearLayout2 != null) {
                    missingId = R.id.textViewSummary
                    val textView = ViewLookup.findChildViewById(root, R.id.textViewSummary) as TextView?

                    if (textView != null) {
                        // The binding is created only after all four views are found. If any
                        // lookup fails, control falls through to the throw.
                        binding = ButtonLinearTextBinding(
                            root as RelativeLayout,
                            button,
                            linearLayout,
                            textView
                        )

                        setContentView(root)

                        val supportActionBar = this.supportActionBar

                        if (supportActionBar != null) {
                            supportActionBar.setDisplayHomeAsUpEnabled(true)
                        }

                        val supportActionBar2 = this.supportActionBar

                        if (supportActionBar2 != null) {
                            supportActionBar2.setDisplayShowHomeEnabled(true)
                        }

                        binding.textView.visibility = View.GONE

                        binding.buttonPay.visibility = View.GONE
                        // The app config's accent colour is used if present, otherwise the accent2
                        // colour resource.
                        ViewTintUtils.tintBackground(binding.buttonPay, MKApp.instance!!.config?.accentColor
                            ?: ContextCompat.getColor(MKApp.instance!!, R.color.accent2))
                        binding.buttonPay.setOnClickListener(ShareClickListener(6, this))

                        canBuyWorkshops = intent.getBooleanExtra("canBuyWorkshops", false)
                        val ticket = intent.getStringExtra("ticket")
                        // Without a ticket extra, order stays null and populateSummary clears the
                        // rows and returns, leaving the pay button and the total hidden.
                        if (StringUtils.isNotEmpty(ticket)) {
                            order = JSONObject(ticket!!)
                        }
                        // The agenda refresh result arrives through the callback built with this
                        // activity, which in turn fills the summary.
                        showProgress(R.string.loading)
                        ConferenceApi(this).getAgendaUpdate(
                            UserApi.getGroupsArray(),
                            CheckInResultCallback(this)
                        )
                        return
                    }
                }
            }
        }
        // Reached only when a lookup above returned null.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only this item id closes the screen, which runs finish's slide-out animation. Every
        // other item goes to the base class.
        if (item.itemId == 16908332) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun addSummaryRow(linearLayout: LinearLayout, str: String, str2: String) {
        val inflate = View.inflate(this, R.layout.item_reg_user_data, null)
        val textView = inflate.findViewById<TextView>(R.id.textViewRegUserDataTitle)
        val textView2 = inflate.findViewById<TextView>(R.id.textViewRegUserDataDesc)
        textView.text = StringUtils.formatValue(null as String?, str)
        textView2.text = StringUtils.formatValue(null as String?, str2)
        linearLayout.addView(inflate)
    }

    fun updateTotalPrice() {
        // Workshop prices are keyed by the number chosen, as a string. For example, with two
        // workshops it reads order.workshop["2"]. A missing key or a missing workshop object adds
        // 0.
        val workshopPrice = order?.optJSONObject("workshop")?.optInt("${selectedWorkshopCount}") ?: 0
        // For example, a ticket of 300, a companion of 100 and two workshops priced at 150 show
        // 550 PLN.
        val totalWithWorkshops = totalPrice + workshopPrice
        binding.textView.text =
            getString(R.string.summary_price, "$totalWithWorkshops PLN")
    }

    /** Fills the summary; the agenda callbacks call it on the screen. */
    fun populateSummary() = populateSummary(this)

    companion object {
        const val initialValue = 0

        fun populateSummary(activity: PaymentActivity) {
            // Rows are cleared first so that a repeated call does not duplicate them.
            activity.binding.linearLayout.removeAllViews()
            // Without an order nothing but the cleared list remains.
            activity.order ?: return
            activity.binding.buttonPay.visibility = View.VISIBLE

            val ticket = activity.order!!.optJSONObject("ticket")

            ticket?.let {
                val price = it.optInt("price")
                // A missing ticket object skips both its price and its row.
                activity.totalPrice += price
                activity.addSummaryRow(activity.binding.linearLayout, it.optString("name"), "$price PLN")
            }

            val accompanyingPerson = activity.order!!.optJSONObject("accompanyingPerson")

            accompanyingPerson?.let {
                val price = accompanyingPerson.optInt("price")
                activity.totalPrice += price
                activity.addSummaryRow(activity.binding.linearLayout, accompanyingPerson.optString("name"), "$price PLN")
            }

            // The notice, divider and workshop list appear only when the intent allowed buying
            // workshops.
            if (activity.canBuyWorkshops) {
                val divider = View.inflate(activity, R.layout.view_divider, null)
                activity.binding.linearLayout.addView(divider)
                val staticView = View.inflate(activity, R.layout.item_reg_static, null)
                val message = staticView.findViewById<TextView>(R.id.textViewRegStatic)
                message.text = "Wybierz do 3 warsztatów płatnych (cena według przyznanego rodzaju biletu)." +
                        "\nUWAGA: warsztaty platynowych i złotych sponsorów P1.A, P1.B, P1.C, P1.D " +
                        "są bezpłatne (poza formularzem), a zapisów można będzie dokonywać bezpośrednio u sponsorów."
                activity.binding.linearLayout.addView(staticView)

                val views = activity.views
                // Old row references are dropped, because refreshAgendaViews works on this list.
                views.clear()

                activity.agendaItems = MKApp.instance!!.conferenceDatabase.agendaItems

                // Start date of the previous item, used to decide whether a day header is needed.
                var startDate: Date? = null

                for (itemPosition in 0 until activity.agendaItems!!.size) {
                    val agendaItem = activity.agendaItems!![itemPosition]
                    val linearLayout = LinearLayout(activity)
                    linearLayout.layoutParams = LinearLayout.LayoutParams(-1, -2)
                    linearLayout.orientation = LinearLayout.VERTICAL

                    // A date header is added to the first item and to any item whose day differs
                    // from the item before it. A run of items on one day therefore shows one
                    // header.
                    if (startDate == null || !DateUtils.isSameDay(startDate, agendaItem.startDate)) {
                        val dateView = View.inflate(activity, R.layout.text_date2, null) as TextView
                        dateView.text =
                                TimestampFormats.formatTimestampWithZoneFlag(
                                    activity.timezone,
                                    (agendaItem.startDate.time / 1000).toInt(),
                                    TimestampFormats.dayMonthFormat,
                                    false
                                )
                        linearLayout.addView(dateView)
                    }
                    startDate = agendaItem.startDate

                    val agendaView =
                            View.inflate(activity, R.layout.item_agenda_child, null) as ConstraintLayout
                    // The row is registered and tagged before its contents are set, so
                    // refreshAgendaViews can read the item from the row.
                    views.add(agendaView)
                    agendaView.tag = agendaItem
                    val chbFavorite = agendaView.findViewById<CheckBox>(R.id.chbFavorite)
                    chbFavorite.isClickable = false
                    val textViewHour = agendaView.findViewById<TextView>(R.id.textViewAgendaHour)
                    val textViewDate = agendaView.findViewById<TextView>(R.id.textViewAgendaDate)
                    textViewDate.setBackgroundColor(LinkOpener.getAccentColor())
                    val textViewText = agendaView.findViewById<TextView>(R.id.textViewAgendaText)
                    val txtAgendaRoom = agendaView.findViewById<TextView>(R.id.txtAgendaRoom)
                    val textViewSeats = agendaView.findViewById<TextView>(R.id.textViewSeats)
                    agendaView.findViewById<TextView>(R.id.txtAgendaSpeakers).visibility = 8
                    val imageButton =
                            agendaView.findViewById<ImageButton>(R.id.imageButtonRegister)
                    imageButton.setColorFilter(LinkOpener.getAccentColor())
                    imageButton.isClickable = false

                    // The item's colour replaces the accent background only when something is left
                    // after the "#" characters are removed.
                    if (StringUtils.isNotEmpty(agendaItem.color.replace("#", ""))) {
                        textViewDate.setBackgroundColor(Color.parseColor(agendaItem.color))
                    }

                    textViewText.text = agendaItem.title

                    textViewHour.text =
                            TimestampFormats.formatTimestampWithZoneFlag(
                                activity.timezone,
                                (agendaItem.startDate.time / 1000).toInt(),
                                TimestampFormats.timeFormat,
                                false
                            )
                    agendaItem.endDate?.apply {
                        // Minutes between start and end. For example, 09:00 to 10:30 gives 90.
                        val duration = ((time - agendaItem.startDate.time) / 1000 / 60).toInt()
                        textViewDate.text =
                                String.format("% dmin.", (duration))
                        if (duration == 0) textViewDate.visibility = 4
                    }
                    agendaItem.room?.apply { txtAgendaRoom.text = this.name }

                    // Remaining seats. A value of 0 or less means the item cannot be picked.
                    val seats = agendaItem.seats - agendaItem.seatsTaken
                    textViewSeats.text =
                            String.format(
                                "%s %d",
                                activity.getString(R.string.available),
                                seats
                            )
                    textViewSeats.visibility = View.VISIBLE

                    val itemId = agendaItem.id
                    // Registration is read from the myAgendaItems preference as a JSON array. Text
                    // that is not valid JSON means no item counts as registered.
                    val configJsonArray =
                            try {
                                JSONArray(activity.conferenceConfig?.getStringPref("myAgendaItems"))
                            } catch (e: JSONException) {
                                e.printStackTrace()
                                null
                            }

                    // An item is registered when any array entry, read as an int, equals its id.
                    val isRegistered = configJsonArray?.let {
                        var tmp = false
                        val range = 0 until it.length()

                        for (i in range) {
                            if (it.optInt(i) == itemId) {
                                tmp = true
                                break
                            }
                        }

                        tmp
                    }
                            ?: false

                    // Registered items show the registered icon and the signed-in label instead of
                    // the checkbox.
                    if (isRegistered) {
                        agendaItem.isRegistered = true
                        imageButton.setImageResource(R.drawable.ic_registered)
                        imageButton.visibility = 0
                        chbFavorite.visibility = 8
                        textViewSeats.setText(R.string.signed_in)
                        // Each registered item raises the count and reprices the total, so three
                        // registrations look up the "3" price.
                        activity.selectedWorkshopCount++
                        activity.updateTotalPrice()
                    } else {
                        imageButton.visibility = 8
                        chbFavorite.visibility = 0

                        // A full item has no checkbox and no click handler. Otherwise the row
                        // click is handled by the listener, which gets the checkbox, this activity
                        // and the item.
                        if (seats <= 0) {
                            chbFavorite.visibility = 8
                            agendaView.setOnClickListener(null)
                        } else {
                            agendaView.setOnClickListener(
                                    AgendaClickListener(
                                        chbFavorite,
                                        activity,
                                        agendaItem,
                                        0
                                    )
                            )
                        }
                    }

                    linearLayout.addView(agendaView)
                    // Each item gets its own vertical wrapper, which also holds its date header
                    // when one was added.
                    activity.binding.linearLayout.addView(linearLayout)
                }

                // Runs after every row exists, so clashes with registered workshops are dimmed.
                activity.refreshAgendaViews()
            }
            // The total is shown whenever an order exists, whether or not workshops were offered.
            activity.binding.textView.visibility = View.VISIBLE
            activity.updateTotalPrice()
        }
    }
}
