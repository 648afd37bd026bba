/*
 * Shows communication-wall messages in a RecyclerView and sends every click on a card to a
 * WallItemListener. setItems looks up each incoming message's owner, diffs the new list against
 * the current items with WallDiffCallback, replaces the items and dispatches the changes. A bind
 * without payloads redraws the whole card through WallViewHolder.bind. A bind with any payload
 * only refreshes the like count, the like tint and the moderation buttons through updateButtons.
 * The profile read once in init decides, on each full bind, whether a card shows the delete icon
 * or the more icon.
 */
package app.adapters

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.diff.AgendaDiffCallback
import app.diff.WallDiffCallback
import app.model2.UserProfile
import app.model2.WallMessage
import app.model2.Participant
import theme.ThemeColors
import app.network.UserApi as UserManager
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import org.json.JSONArray
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.DatabaseHelper
import pl.elnobex.mkonferencja.manager.ImageLoader

/**
 *
 * Adapter / ViewHolder for communication wall items
 *
 * This class is using DiffUtils tool to check for differences and notify RecyclerView
 * Each param change of item is calculating by this, and has it's own payload to determine
 * what to update [AgendaDiffCallback.ChangePayload]
 *
 *
 * Constructor is taking WallItemListener as onItemClickListener
 */
class WallAdapter(val listener: WallItemListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Every callback except accept and reject gets the raw adapterPosition at click time, so it
     * can receive RecyclerView.NO_POSITION (-1) while an item is being removed. Accept and reject
     * check for that and pass the message itself.
     */
    interface WallItemListener {
        fun onRefresh()
        fun onItemClick(view: View, position: Int)
        fun onUserClick(view: View?, position: Int)
        fun onLikesClick(position: Int)
        fun onCommentsClick(view: View, position: Int)
        fun onSaveClick(position: Int)
        fun onDeleteClick(position: Int)
        fun onFullscreenClick(view: ImageView, position: Int)
        fun onVideoClick(view: ImageView, position: Int)
        fun onRejectClick(item: WallMessage)
        fun onAcceptClick(item: WallMessage)
    }

    /**
     * Backing list for getItemCount, binding and the accept/reject clicks; setItems replaces its
     * contents only after the diff against the old contents is computed.
     */
    val items = ArrayList<WallMessage>()
    /**
     * Assigned once in init and passed to every full bind, where its id is compared with the
     * message's userId.
     */
    val user: UserProfile

    /**
     * Day, full month name, year and 24-hour time in the default locale; one instance is shared by
     * every bind.
     */
    @SuppressLint("SimpleDateFormat")
    val dateFormat = SimpleDateFormat("dd MMMM yyyy HH:mm")

    init {
        val context = MKApp.instance!!.applicationContext
        val mainHandler = Handler(Looper.getMainLooper())
        context.applicationContext
        user = UserManager.getUserProfile()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     *
     *
     * default onBind method
     * calls bind(message, dateFormat, user) method from ViewHolder class
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // RecyclerView binds through the payload overload below, which handles empty payloads
        // itself, so this overload runs only when called directly.
        val message = items[position]
        (holder as WallViewHolder).bind(message, dateFormat, user)
    }

    /**
     *
     *
     * onBind with payload variable
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any?>) {
        val viewHolder = holder as WallViewHolder
        val message = items[position]
        // Payload contents are not inspected: any payload, such as VALUE from updateItem, takes
        // the partial path and leaves text, images, comment count and likers unchanged.
        if (payloads.isEmpty()) {
            viewHolder.bind(message, dateFormat, user)
        } else {
            val likes = String.format("%d", message.likes)
            viewHolder.likeCountText.text = likes
            // Same tint rule as the full bind: a liked message uses the conference accent color,
            // or accent2 when there is no config; an unliked message uses accent.
            if (message.liked) {
                viewHolder.likesButton.iconTint = ColorStateList.valueOf(
                        MKApp.instance!!.conferenceConfig?.accentColor ?: ContextCompat.getColor(MKApp.instance!!, R.color.accent2))
            } else {
                viewHolder.likesButton.iconTint = ColorStateList.valueOf(
                        ContextCompat.getColor(viewHolder.cardView.context, R.color.accent))
            }
            viewHolder.updateButtons(message)
        }
    }

    /**
     *
     * ViewHolder that is taking WallItemListener as onClick param
     * all clicks are sent to this listener with element position
     */
    inner class WallViewHolder(val cardView: MaterialCardView, onItemClickListener: WallItemListener) : RecyclerView.ViewHolder(cardView) {
        /**
         * View references are looked up once in init and reused across binds; they are non-null
         * types, so a layout missing any of these ids fails with a null check as soon as the
         * holder is created.
         */
        val messageText: TextView
        val commentCountText: TextView
        val likeCountText: TextView
        val likedUsersText: TextView
        val dateText: TextView
        val userName: TextView
        val wallImage: ImageView
        val userImage: ImageView
        val videoButton: AppCompatImageButton
        val fullscreenButton: AppCompatImageButton
        val saveButton: AppCompatImageButton
        val deleteButton: MaterialButton
        val likesButton: MaterialButton
        val rejectButton: MaterialButton
        val acceptButton: MaterialButton
        val likesLayout: LinearLayout
        /**
         * Holders are recycled, so each branch sets visibility and content both ways; otherwise a
         * card would keep views or images left over from the message it showed before.
         */
        fun bind(message: WallMessage, dateFormat: SimpleDateFormat, profile: UserProfile) {
            updateButtons(message)
            if (message.likesVisible) {
                val jsonString = message.likedUsers
                // likedUsers is parsed as a JSON array of participant ids; an empty string or "[]"
                // hides the likes row.
                if (!TextUtils.isEmpty(jsonString) && !TextUtils.equals("[]", jsonString)) {
                    likesLayout.visibility = View.VISIBLE
                    val keys = StringBuilder()
                    val names = ArrayList<Participant?>()
                    val array = JSONArray(jsonString)
                    for (i in 0 until array.length()) {
                        // optInt gives 0 for an entry that is not a number, and ids that resolve
                        // to null are skipped, so names can be shorter than the array.
                        val ownerID = array.optInt(i)
                        val owner = DatabaseHelper.getParticipantOrHidden(cardView.context, ownerID)
                        if (owner != null) {
                            names.add(owner)
                        }
                    }
                    // The loop stops right after appending the sixth name (index 5) if more
                    // remain: 7 likers show 6 names plus the show-more link, while exactly 6
                    // likers show all 6 names and no link.
                    var showMore = false
                    for (i in names.indices) {
                        keys.append(names[i]!!.displayName()).append(", ")
                        if (i > 4 && i < names.size - 1) {
                            showMore = true
                            break
                        }
                    }
                    // Dropping the last two characters removes the trailing ", "; keys is longer
                    // than 2 only when at least one name was appended. The show-more label is made
                    // bold through the HTML b tag.
                    if (keys.length > 2) {
                        likedUsersText.text = HtmlCompat.fromHtml("" + keys.substring(0, keys.length - 2) + (if (showMore) "... <b>" + cardView.context.getString(R.string.show_more) + "</b>" else ""), HtmlCompat.FROM_HTML_MODE_LEGACY)
                    } else {
                        likedUsersText.text = ""
                    }
                } else {
                    likesLayout.visibility = View.GONE
                }
            } else {
                likesLayout.visibility = View.GONE
            }
            if (!TextUtils.isEmpty(message.text)) {
                // Trimming with it <= ' ' strips leading and trailing spaces and control
                // characters.
                messageText.text = message.text.trim { it <= ' ' }
                messageText.visibility = View.VISIBLE
            } else {
                messageText.visibility = View.GONE
            }
            // Overrides the GONE set above: a message with neither text nor image still shows an
            // empty, visible text view.
            if (TextUtils.isEmpty(message.text) && TextUtils.isEmpty(message.image)) {
                messageText.text = ""
                messageText.visibility = View.VISIBLE
            }
            val commentText = String.format("%d", message.comments)
            commentCountText.text = commentText
            val likesCount = String.format("%d", message.likes)
            likeCountText.text = likesCount
            if (message.liked) {
                likesButton.iconTint = ColorStateList.valueOf(MKApp.instance!!.conferenceConfig?.accentColor ?: ContextCompat.getColor(MKApp.instance!!, R.color.accent2))
            } else {
                likesButton.iconTint = ColorStateList.valueOf(
                        ContextCompat.getColor(cardView.context, R.color.accent))
            }
            // message.date is taken as seconds since the epoch and multiplied to milliseconds for
            // Date, e.g. 60 becomes 60000.
            dateText.text = dateFormat.format(Date(message.date.toLong() * 1000))
            val config = MKApp.instance!!.conferenceConfig
            // When config is null, the module check compares null with false and yields false, so
            // the video button is shown whenever the message has a video.
            if (TextUtils.isEmpty(message.video) || config?.isModuleEnabled(109) == false) {
                videoButton.visibility = View.GONE
            } else {
                videoButton.visibility = View.VISIBLE
            }
            val owner = message.owner
            ImageLoader.loadWithFlags(userImage, owner?.avatar, R.drawable.ic_no_avatar, true)
            if (owner != null) {
                userName.text = owner.displayName()
            } else {
                userName.text = null
            }
            // Clearing the drawable keeps a recycled card from showing the previous message's
            // picture while this one has none.
            if (TextUtils.isEmpty(message.image)) {
                wallImage.setImageDrawable(null)
                wallImage.visibility = View.GONE
                fullscreenButton.visibility = View.GONE
            } else {
                wallImage.visibility = View.VISIBLE
                fullscreenButton.visibility = View.VISIBLE
                ImageLoader.load(wallImage, message.image, R.drawable.rect_dash)
            }
            // Only the icon changes here; the button's click always goes to onDeleteClick, and the
            // listener decides what to do.
            if (message.userId == profile.id || UserManager.isAdmin()) {
                deleteButton.setIconResource(R.drawable.ic_delete_small)
            } else {
                deleteButton.setIconResource(R.drawable.ic_more)
            }
            // Refines the visibility set in init: saving needs module 108 enabled and an image,
            // and a null config hides the button.
            if (MKApp.instance!!.conferenceConfig?.isModuleEnabled(108) == true && !TextUtils.isEmpty(message.image)) {
                saveButton.visibility = View.VISIBLE
            } else {
                saveButton.visibility = View.GONE
            }
        }

        /**
         * Used by both the full and the payload bind. For admins, statusCode 0 shows accept and
         * reject, statusCode 2 shows only accept, and any other code shows neither. For every
         * user, statusCode 2 greys the card background.
         */
        fun updateButtons(message: WallMessage) {
            if (UserManager.isAdmin() && message.statusCode == 0 || UserManager.isAdmin() && message.statusCode == 2) {
                acceptButton.visibility = View.VISIBLE
            } else {
                acceptButton.visibility = View.GONE
            }
            if (UserManager.isAdmin() && message.statusCode == 0) {
                rejectButton.visibility = View.VISIBLE
            } else {
                rejectButton.visibility = View.GONE
            }
            cardView.setCardBackgroundColor(ContextCompat.getColor(cardView.context, if (message.statusCode == 2) R.color.black_12p else R.color.white))
        }

        /**
         * Listeners are attached once per holder and read adapterPosition at click time, so they
         * follow the item the holder is showing when it is clicked.
         */
        init {
            messageText = cardView.findViewById(R.id.textViewWallMessage)
            commentCountText = cardView.findViewById(R.id.textViewWallComment)
            likeCountText = cardView.findViewById(R.id.textViewWallLike)
            dateText = cardView.findViewById(R.id.textViewWallDate)
            userName = cardView.findViewById(R.id.textViewWallUser)
            wallImage = cardView.findViewById(R.id.imageViewWall)
            userImage = cardView.findViewById(R.id.imageViewWallUser)
            videoButton = cardView.findViewById(R.id.imageButtonVideo)
            fullscreenButton = cardView.findViewById(R.id.imageButtonFullscreen)
            saveButton = cardView.findViewById(R.id.imageButtonWallSave)
            deleteButton = cardView.findViewById(R.id.imageButtonDeleteWall)
            val commentsButton: MaterialButton = cardView.findViewById(R.id.buttonCommentsWall)
            likesButton = cardView.findViewById(R.id.buttonLikesWall)
            rejectButton = cardView.findViewById(R.id.buttonWallReject)
            acceptButton = cardView.findViewById(R.id.buttonWallAccept)
            likesLayout = cardView.findViewById(R.id.layoutLikes)
            likedUsersText = cardView.findViewById(R.id.textViewWallUsersLiked)
            deleteButton.setOnClickListener { onItemClickListener.onDeleteClick(adapterPosition) }
            videoButton.setOnClickListener { onItemClickListener.onVideoClick(videoButton, adapterPosition) }
            fullscreenButton.setOnClickListener { onItemClickListener.onFullscreenClick(wallImage, adapterPosition) }
            saveButton.setOnClickListener { onItemClickListener.onSaveClick(adapterPosition) }
            likesButton.setOnClickListener { onItemClickListener.onLikesClick(adapterPosition) }
            commentsButton.setOnClickListener { onItemClickListener.onCommentsClick(commentsButton, adapterPosition) }
            likesLayout.setOnClickListener { onItemClickListener.onLikesClick(adapterPosition) }
            userImage.setOnClickListener { onItemClickListener.onUserClick(userImage, adapterPosition) }
            cardView.setOnClickListener { onItemClickListener.onItemClick(cardView, adapterPosition) }
            // Accept and reject skip NO_POSITION before indexing items, which would otherwise
            // throw for -1.
            rejectButton.setOnClickListener { if (adapterPosition != RecyclerView.NO_POSITION) onItemClickListener.onRejectClick(items[adapterPosition]) }
            acceptButton.setOnClickListener { if (adapterPosition != RecyclerView.NO_POSITION) onItemClickListener.onAcceptClick(items[adapterPosition]) }
            // The save and fullscreen buttons get the theme primary color at alpha 153 of 255
            // (60%) and the video button gets it fully opaque; a color filter of -0x1 (0xFFFFFFFF)
            // draws the icons opaque white.
            val stateList = ColorStateList(arrayOf(intArrayOf(0)), intArrayOf(ColorUtils.setAlphaComponent(ThemeColors.primaryColor(), 153)))
            saveButton.backgroundTintList = stateList
            saveButton.setColorFilter(-0x1)
            fullscreenButton.backgroundTintList = stateList
            fullscreenButton.setColorFilter(-0x1)
            val videoList = ColorStateList(arrayOf(intArrayOf(0)), intArrayOf(ColorUtils.setAlphaComponent(ThemeColors.primaryColor(), 255)))
            videoButton.backgroundTintList = videoList
            videoButton.setColorFilter(-0x1)
            // Initial visibility comes from the module flag only; bind also hides the button when
            // a message has no image.
            if (MKApp.instance!!.conferenceConfig?.isModuleEnabled(108) == true) {
                saveButton.visibility = View.VISIBLE
            } else {
                saveButton.visibility = View.GONE
            }
            // autoLinkMask takes effect when text is set, so setting it here before any bind makes
            // URLs, emails and phone numbers in message text clickable.
            messageText.autoLinkMask = Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES or Linkify.PHONE_NUMBERS
        }
    }

    /**
     *
     * default method for creating ViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The root of item_wall must be a MaterialCardView, or this cast throws.
        val cardView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_wall, parent, false) as MaterialCardView
        return WallViewHolder(cardView, listener)
    }

    /**
     *
     * Notifies the Adapter that the item with the same id has changed,
     * with payload Value ( [AgendaDiffCallback.ChangePayload.VALUE] )
     */
    fun updateItem(item: WallMessage) {
        // Only the entry already in items is rebound, and the item argument is never stored.
        // Through the payload path, the rebind shows only the like count, the like tint and the
        // buttons of the object at that position.
        val pos = items.indexOfFirst { m -> m.id == item.id }
        notifyItemChanged(pos, AgendaDiffCallback.ChangePayload.VALUE)
    }

    /**
     *
     *
     * Sets the owner of each new item, then calculates differences between previous items
     * and new items and dispatches the result to update RecyclerView with this data
     */
    fun setItems(list: ArrayList<WallMessage>?) {
        // Owners are resolved on the incoming messages before diffing, so WallDiffCallback sees
        // them filled in; a null list counts as empty and clears the wall.
        val size = list?.size ?: 0
        for (i in 0 until size) {
            val message = list!![i]
            message.owner = DatabaseHelper.getParticipantOrHidden(MKApp.instance!!.applicationContext, message.userId)
        }
        // The diff must be computed while items still holds the old list, so clear and addAll come
        // after it.
        val diffCallback = WallDiffCallback(items, list ?: emptyList())
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        items.clear()
        if (list != null) {
            items.addAll(list)
        }
        // Dispatching after items holds the new list keeps the notified positions consistent with
        // getItemCount and onBindViewHolder.
        diffResult.dispatchUpdatesTo(this)
    }

}
