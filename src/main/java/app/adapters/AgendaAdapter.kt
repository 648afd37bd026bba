/*
 * Renders agenda sessions in a RecyclerView list, one row per AgendaItem from the public items
 * list. Rows can carry a room or subtitle group header, a blinking hour badge for sessions in
 * progress, and favourite or registration controls. The adapter inflates item_agenda and passes
 * its constructor values to AgendaViewHolder, which sets click listeners once in init and rebinds
 * every view on each bind, because rows are recycled. A favourite toggle flips the item's flag in
 * place and reports it to config through onEntryUpdated, the register button reports through
 * onEntryAdded, and a row tap goes to onItemClick. Every click finds its item through the view tag
 * that bind sets.
 */
package app.adapters

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import app.model2.AgendaItem
import app.util.StringUtils
import app.util.LinkOpener
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.EntryListener
import pl.elnobex.mkonferencja.manager.ImageLoader

class AgendaAdapter(
    private val mainColor: Int,
    private val displayMode: Int,
    private val maxLines: Int,
    private val accentColor: Int,
    private val showFavorites: Boolean,
    private val onItemClick: (AgendaItem) -> Unit
) : RecyclerView.Adapter<AgendaAdapter.AgendaViewHolder>() {

    /**
     * Backing list, read by index on every bind. Nothing here calls the notify methods, so whoever
     * changes the list must call them for the rows to refresh.
     */
    val items = ArrayList<AgendaItem>()
    /**
     * Read only in onCreateViewHolder and copied into each holder, so it has to be set before the
     * first rows are created. Holders created earlier keep the value they got, and while that
     * value is null their favourite and register clicks report nothing.
     */
    var config: EntryListener? = null

    override fun getItemCount(): Int = items.size

    /**
     * Uses the item's id as a Long, and 0 when the position is out of range or no id is available.
     */
    override fun getItemId(position: Int): Long {
        return items.getOrNull(position)?.id?.toLong() ?: 0
    }

    override fun onBindViewHolder(holder: AgendaViewHolder, position: Int) {
        val item = items[position]
        // The previous item lets bind decide whether a new room or subtitle header starts at this
        // row. For position 0 it is null.
        val previous = items.getOrNull(position - 1)
        holder.bind(item, previous)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AgendaViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_agenda,
            parent,
            false
        )
        // Arguments are passed by position. The holder's mode gets displayMode, columnMode gets
        // maxLines, and displayMode gets accentColor, so inside the holder each value means what
        // the holder does with it.
        return AgendaViewHolder(
            view, mainColor, displayMode, maxLines,
            config, accentColor, showFavorites, onItemClick
        )
    }

    /**
     * Every view lookup is nullable and every use is null-safe, so a layout that lacks an id
     * simply skips that part of the binding.
     */
    class AgendaViewHolder(
        view: View,
        private val color: Int,
        mode: Int,
        private val columnMode: Int,
        val config: EntryListener?,
        private val displayMode: Int,
        showFavorites: Boolean,
        onItemClick: (AgendaItem) -> Unit
    ) : RecyclerView.ViewHolder(view) {

        companion object {
            const val DEFAULT_FLAG = 0
        }

        private val roomNameText: TextView? = view.findViewById(R.id.textViewRoomNameMain)
        private val hourText: TextView? = view.findViewById(R.id.textViewAgendaHour)
        private val dateText: TextView? = view.findViewById(R.id.textViewAgendaDate)
        private val categoryColorView: View? = view.findViewById(R.id.viewCategoryColor)
        private val descriptionText: TextView? = view.findViewById(R.id.textViewAgendaText)
        private val roomText: TextView? = view.findViewById(R.id.txtAgendaRoom)
        private val speakersText: TextView? = view.findViewById(R.id.txtAgendaSpeakers)
        private val logoView: ImageView? = view.findViewById(R.id.imageViewLogo)
        /**
         * Both fields look up chbFavorite and keep it only if it has the matching type. A CheckBox
         * is not an ImageView, so at most one of the two is non-null for a given layout.
         */
        val favoriteButton: ImageView? = view.findViewById<View>(R.id.chbFavorite) as? ImageView
        // item_agenda_child (the speaker's session rows) carries the favourite as a CheckBox.
        private val favoriteBox: CheckBox? = view.findViewById<View>(R.id.chbFavorite) as? CheckBox
        private val registerButton: AppCompatImageButton? =
            view.findViewById(R.id.imageButtonRegister)
        private val registerCountText: TextView? = view.findViewById(R.id.textViewRegisterCount)

        init {
            val context = view.context
            roomNameText?.setBackgroundColor(color)
            // With showFavorites set, the hour text gets the font_normal size in pixels. This is
            // done once per holder, not on each bind.
            if (showFavorites && hourText != null) {
                hourText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimensionPixelSize(R.dimen.font_normal).toFloat())
            }
            // mode is applied as a colour filter here on the register icon, and below on the
            // favourite icon.
            registerButton?.setColorFilter(mode)
            // When the row scrolls back into the window, this restarts the live-session animator
            // kept in the hour view's tag. On detach it cancels the animator, so off-screen rows
            // stop animating.
            hourText?.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    (v.tag as? ObjectAnimator)?.let { if (!it.isStarted) it.start() }
                }

                override fun onViewDetachedFromWindow(v: View) {
                    (v.tag as? ObjectAnimator)?.cancel()
                }
            })
            favoriteButton?.setColorFilter(PorterDuffColorFilter(mode, PorterDuff.Mode.SRC_ATOP))
            // Flips the favourite on the AgendaItem object itself, so the change survives
            // rebinding. It also swaps the icon at once instead of waiting for the next bind.
            favoriteButton?.setOnClickListener { v ->
                val item = v.tag as? AgendaItem
                if (item != null) {
                    item.favorite = !item.favorite
                    favoriteButton.setImageResource(
                        if (item.favorite) R.drawable.ic_favourited else R.drawable.ic_favourite
                    )
                    config?.onEntryUpdated(item, item.favorite)
                }
            }
            // The CheckBox has already toggled when the click arrives, so its isChecked value is
            // copied into the item.
            favoriteBox?.setOnClickListener { v ->
                (v.tag as? AgendaItem)?.let { it.favorite = favoriteBox.isChecked; config?.onEntryUpdated(it, it.favorite) }
            }
            // Registration is only reported to config. The icon changes when the item is bound
            // again with registered set.
            registerButton?.setOnClickListener { v ->
                (v.tag as? AgendaItem)?.let { config?.onEntryAdded(it) }
            }
            view.setOnClickListener { v ->
                (v.tag as? AgendaItem)?.let(onItemClick)
            }
        }

        fun bind(item: AgendaItem, previous: AgendaItem?) {
            // The row click listener from init finds the current item through this tag.
            itemView.tag = item

            // displayMode 1 removes the line limits on the description, speakers and header text.
            if (displayMode == 1) {
                descriptionText?.maxLines = Int.MAX_VALUE
                speakersText?.maxLines = Int.MAX_VALUE
                roomNameText?.maxLines = Int.MAX_VALUE
            }

            favoriteButton?.setImageResource(
                if (item.favorite) R.drawable.ic_favourited else R.drawable.ic_favourite
            )

            // The header is reset to hidden with default colours first, because a recycled row may
            // still show the previous item's header.
            roomNameText?.visibility = View.GONE
            roomNameText?.setBackgroundColor(color)
            roomNameText?.setTextColor(Color.WHITE)
            hourText?.setBackground(null)
            // Cancels the animator left by the item this recycled row showed before. Otherwise the
            // badge would keep blinking for a session that is not live.
            if (hourText?.tag != null) {
                (hourText?.tag as ObjectAnimator).cancel()
                hourText?.tag = null
            }

            descriptionText?.text = item.title
            hourText?.text = item.hour

            // Blinking animation for live events
            if (item.startDate != null && item.endDate != null) {
                val now = System.currentTimeMillis()
                // A session counts as live when the current time is within its start and end, both
                // ends included. The check runs only at bind time, so a badge keeps blinking past
                // the end time until the row is bound again.
                if (now >= item.startDate!!.time && now <= item.endDate!!.time && hourText != null) {
                    // Three keyframes, white, red, then white, each cycle lasting 1000 ms.
                    val colorAnimator = ObjectAnimator.ofInt(
                        hourText,
                        "backgroundColor",
                        *IntArray(3) { idx ->
                            if (idx == 0) Color.WHITE
                            else if (idx != 1) Color.WHITE
                            else ContextCompat.getColor(hourText!!.context, R.color.red)
                        }
                    )
                    colorAnimator.duration = 1000
                    // ArgbEvaluator blends the values channel by channel as colours. Plain int
                    // interpolation would pass through unrelated colours.
                    colorAnimator.setEvaluator(ArgbEvaluator())
                    // 2 is ValueAnimator.REVERSE and -1 is INFINITE, so the badge pulses back and
                    // forth until the animator is cancelled.
                    colorAnimator.repeatMode = 2
                    colorAnimator.repeatCount = -1
                    colorAnimator.start()
                    // Kept in the tag so the attach listener and the next bind can reach it.
                    hourText?.tag = colorAnimator
                }
            }

            favoriteButton?.tag = item
            favoriteBox?.tag = item
            favoriteBox?.isChecked = item.favorite
            // For registrable sessions the checkbox is hidden but keeps its space, because
            // registration takes the place of favouriting.
            favoriteBox?.visibility = if (item.registrable) View.INVISIBLE else View.VISIBLE
            registerButton?.tag = item

            logoView?.let { ImageLoader.load(it, item.logoUrl, 0) }
            // The loader is called first. The view is then cleared and hidden when the item has no
            // logo to show.
            if (!item.showLogo || item.logoUrl.isNullOrEmpty()) {
                logoView?.setImageDrawable(null)
                logoView?.visibility = View.GONE
            } else {
                logoView?.visibility = View.VISIBLE
            }

            // Highlight color
            if (item.highlighted) {
                // Highlighted rows get highlightColor, or the holder's color when highlightColor
                // is 0, at alpha 25 of 255 (about 10%). Other rows get 0, a transparent
                // background.
                val highlightColor = item.highlightColor
                if (highlightColor == 0) {
                    itemView.setBackgroundColor(ColorUtils.setAlphaComponent(color, 25))
                } else {
                    itemView.setBackgroundColor(ColorUtils.setAlphaComponent(highlightColor, 25))
                }
            } else {
                itemView.setBackgroundColor(0)
            }

            // Room header
            val room = item.room
            // With columnMode 0, a header opens each run of items with the same roomId, plus the
            // first row. For example, rooms A, A, B show headers at positions 0 and 2. The header
            // appears only if the room has a name. Custom colours go through Color.parseColor,
            // which throws IllegalArgumentException on a string it cannot parse.
            if (columnMode == 0 && (item.roomId != previous?.roomId || adapterPosition == 0)) {
                if (room != null && !LinkOpener.isEmpty(room.name)) {
                    roomNameText?.visibility = View.VISIBLE
                    roomNameText?.text = room.name
                    if (!room.color.isNullOrEmpty()) {
                        roomNameText?.setBackgroundColor(Color.parseColor(room.color))
                    }
                    if (!room.textColor.isNullOrEmpty()) {
                        roomNameText?.setTextColor(Color.parseColor(room.textColor))
                    }
                }
            }

            // columnMode 2 groups by subtitle in the same way, comparing with the previous item's
            // subtitle.
            if (columnMode == 2 && (item.subtitle != previous?.subtitle || adapterPosition == 0)) {
                roomNameText?.visibility = View.VISIBLE
                roomNameText?.text = item.subtitle
            }

            dateText?.text = ""
            if (item.endDate != null) {
                // Integer division truncates. For example, 5400 s gives "90 min.", while 59 s
                // gives 0, and a zero or negative result leaves the text empty.
                val durationMin = (item.durationSeconds / 60).toInt()
                dateText?.text = String.format("%d min.", durationMin)
                if (durationMin == 0 || durationMin < 0) {
                    dateText?.text = ""
                }
            }

            // Category color
            if (StringUtils.hasText(item.categoryColor)) {
                // When only "#" characters remain, the primary colour fallback is applied only if
                // hasColor is false.
                if (LinkOpener.isEmpty(item.categoryColor?.replace("#", ""))) {
                    val hasColor = !LinkOpener.isEmpty(item.categoryColor) && (item.categoryColor?.length ?: 0) >= 6
                    if (!hasColor) {
                        categoryColorView?.setBackgroundColor(
                            MKApp.instance!!.conferenceConfig?.primaryColor
                                ?: ContextCompat.getColor(MKApp.instance!!, R.color.primary)
                        )
                    }
                } else {
                    // a session without a category has the colour "#null"
                    categoryColorView?.setBackgroundColor(StringUtils.parseToColor(item.categoryColor,
                        MKApp.instance!!.conferenceConfig?.primaryColor ?: ContextCompat.getColor(MKApp.instance!!, R.color.primary)))
                }
            } else {
                // Fallback order is the conference config's primaryColor, then the R.color.primary
                // resource. MKApp.instance must be set for either to be read.
                categoryColorView?.setBackgroundColor(
                    MKApp.instance!!.conferenceConfig?.primaryColor
                        ?: ContextCompat.getColor(MKApp.instance!!, R.color.primary)
                )
            }

            speakersText?.text = item.speakerNames
            // Visibility follows whether the speakers list is non-null, not the joined
            // speakerNames text.
            if (item.speakers != null) {
                speakersText?.visibility = View.VISIBLE
            } else {
                speakersText?.visibility = View.GONE
            }

            // Unlike the header, this room label appears on every row whose room has a name.
            if (room != null && !LinkOpener.isEmpty(room.name)) {
                roomText?.text = room.name
                roomText?.visibility = View.VISIBLE
            } else {
                roomText?.visibility = View.GONE
            }

            // Defaults are reset for a recycled row. The register button stays clickable unless
            // the session is already registered.
            favoriteButton?.visibility = View.VISIBLE
            registerButton?.isClickable = true
            registerCountText?.text = ""

            if (item.registrable) {
                favoriteButton?.visibility = View.INVISIBLE
                registerButton?.visibility = View.VISIBLE
                registerCountText?.visibility = View.VISIBLE
                registerCountText?.text = item.registerCount

                if (item.registered) {
                    registerButton?.setImageResource(R.drawable.ic_registered)
                    registerButton?.isClickable = false
                } else {
                    registerButton?.setImageResource(R.drawable.ic_register)
                    registerCountText?.visibility = View.VISIBLE

                    // The full icon appears only when registrations exactly equals
                    // registrationLimit, for example 30 of 30, and in that case the count is
                    // hidden.
                    if (item.registrations == item.registrationLimit) {
                        registerButton?.setImageResource(R.drawable.ic_event_full)
                        registerCountText?.visibility = View.GONE
                    }
                }
                registerButton?.visibility = View.VISIBLE
            } else {
                favoriteButton?.visibility = View.VISIBLE
                registerButton?.visibility = View.GONE
                registerCountText?.visibility = View.GONE
            }

            // For sessions without a time, the text is cleared as well as hidden.
            if (item.hideTime) {
                hourText?.visibility = View.GONE
                dateText?.visibility = View.GONE
                hourText?.setText(null as CharSequence?)
                dateText?.setText(null as CharSequence?)
            } else {
                hourText?.visibility = View.VISIBLE
                dateText?.visibility = View.VISIBLE
            }
        }
    }
}
