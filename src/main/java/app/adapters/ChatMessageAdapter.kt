/*
 * Lists chat messages, using one layout for the signed-in user's own messages and another for
 * everyone else's, both served by ChatViewHolder. Binding resets shared views, formats the time in
 * the conference timezone, and loads an attached photo and the sender's avatar. It then colors the
 * bubble, text and avatar stroke from the conference colors for own or other messages, and for
 * other senders adds a two-part name with a smaller subtitle. Delete buttons appear only for
 * admins while deleteMode is on, and a delete tap hands the message to onDelete.
 */
package app.adapters

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.model2.UserProfile
import app.network.UserApi
import app.util.hasText
import chat.ChatMessage
import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import com.google.android.material.imageview.ShapeableImageView
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ConferenceConfig
import pl.elnobex.mkonferencja.manager.DatabaseHelper
import pl.elnobex.mkonferencja.manager.GlideRequestFactory
import pl.elnobex.mkonferencja.manager.TimestampFormats
import pl.elnobex.mkonferencja.manager.loadWithFlags

class ChatMessageAdapter(
    val activity: AppCompatActivity,
    val profile: UserProfile,
    val onDelete: (ChatMessage) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read only while binding, so after changing it the rows must be rebound before their delete
     * buttons appear or hide.
     */
    var deleteMode: Boolean = false
    // True for a one-to-one room (ChatRoom type 1)
    var isPrivate: Boolean = false
    val items = ArrayList<ChatMessage>()

    /**
     * Evaluated once, when the adapter is created.
     */
    val canDelete: Boolean = UserApi.isAdmin()

    /**
     * Recomputed on every read: the app's config when present, otherwise a new ConferenceConfig
     * built for the activity.
     */
    val settings: ConferenceConfig
        get() {
            val app = MKApp.instance!!
            return app.conferenceConfig ?: ConferenceConfig(activity, null)
        }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        val message = items[position]
        // Own messages are recognised by matching the sender id against the profile id. The same
        // test picks the coloring in onBindViewHolder.
        return if (message.userId == profile.id) {
            VIEW_TYPE_USER
        } else {
            VIEW_TYPE_ITEM
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_ITEM) {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_chat, parent, false)
            ChatViewHolder(settings, v, onDelete)
        } else {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_chat_user, parent, false)
            ChatViewHolder(settings, v, onDelete)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ChatViewHolder
        val item = items[position]

        val dateText = StringBuilder()

        dateText.append(TimestampFormats.formatTimestampWithZoneFlag(settings.timezone, item.timestamp, TimestampFormats.dayMonthTimeFormat, false)).append(" ")

        holder.apply {
            messageView.visibility = View.VISIBLE
            messageView.text = item.message
            dateView.text = dateText.toString()

            // Name and photo are cleared first, so a reused holder shows nothing from its previous
            // message until the branches below fill them in.
            nameView?.visibility = View.INVISIBLE
            photoView.setImageDrawable(null)
            photoView.visibility = View.GONE

            val tc = settings.chatNameTextColor
            nameView?.setTextColor(tc)

            nameView?.text = null

            val context = photoView.getContext()
            (Glide.with(context) as GlideRequestFactory)
                .load(item.photo)
                .placeholder(R.drawable.rect_dash_chat_placeholder)
                .into(photoView)

            if (item.photo.hasText()){
                photoView.visibility = View.VISIBLE
            } else {
                photoView.visibility = View.GONE
            }
        }

        // When no participant is returned, the name row stays hidden and empty for other senders.
        val person = DatabaseHelper.getParticipantOrHidden(activity, item.userId)
        val avatarUri = person?.avatarUrl

        val imageView = holder.avatarView
        imageView.loadWithFlags(avatarUri, R.drawable.ic_no_avatar)

        val isCurrentUser = item.userId == this.profile.id

        if (isCurrentUser) {

            // SRC_ATOP paints the color only where the background already has pixels, so the
            // bubble keeps its shape but takes the configured color.
            holder.container.background.colorFilter = PorterDuffColorFilter(
                settings.chatUserBgColor,
                PorterDuff.Mode.SRC_ATOP
            )

            // A state set holding only 0 matches every view state, so the stroke is a single fixed
            // color.
            holder.avatarView.strokeColor = ColorStateList(arrayOf(intArrayOf(0)), intArrayOf(settings.chatUserBgColor))
            holder.messageView.setTextColor(settings.chatUserTextColor)
            holder.messageView.setLinkTextColor(settings.chatUserTextDateColor)

            holder.dateView.setTextColor(settings.chatUserTextDateColor)

            holder.nameView?.text = null

            // frameSpace is nullable, so a layout without it simply skips this step.
            if (item.photo.isNullOrEmpty()) {
                holder.frameSpace?.visibility = View.VISIBLE
            } else {
                holder.frameSpace?.visibility = View.GONE
            }

        } else {

            holder.container.background.colorFilter = PorterDuffColorFilter(
                settings.chatInterlocutorBgColor,
                PorterDuff.Mode.SRC_ATOP
            )

            holder.avatarView.strokeColor = ColorStateList(arrayOf(intArrayOf(0)), intArrayOf(settings.chatInterlocutorBgColor))
            holder.messageView.setTextColor(settings.chatInterlocutorTextColor)
            holder.messageView.setLinkTextColor(settings.chatInterlocutorTextColor)

            holder.dateView.setTextColor(settings.chatInterlocutorTextDateColor)

            if (person != null) {
                holder.nameView?.visibility = View.VISIBLE

                if (holder.nameView != null) {
                    var name = person.displayName() ?: ""
                    val subtitle = person.subtitle ?: ""
                    val text = name + "\n" + subtitle

                    // Example: name Ann and subtitle Chair give Ann, then Chair on a second line,
                    // and the spans cover the last 5 characters. With an empty subtitle the
                    // newline is trimmed and the span range is empty.
                    val txt = text.trim().toString()
                    val spannableString = SpannableString(txt)
                    // If trimming makes the text shorter than the subtitle, the start falls below
                    // 0 and setSpan throws. The catch then leaves the name shown without styling.
                    try {
                        spannableString.setSpan(RelativeSizeSpan(0.75f), spannableString.length - subtitle.length, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        spannableString.setSpan(ForegroundColorSpan(settings.chatInterlocutorTextColor), spannableString.length - subtitle.length, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    } catch (e: Exception) {
                    }

                    holder.nameView.text = spannableString
                }
            }
        }

        val deleteButton = holder.deleteButton
        // Both branches set visibility, so a reused row never keeps a delete button from an
        // earlier bind.
        if (!canDelete || !deleteMode) {
            deleteButton.visibility = View.GONE
        } else {
            deleteButton.visibility = View.VISIBLE
        }
    }

    /**
     * Inner so that click handlers can read items. nameView and frameSpace are nullable and always
     * used with ?., so either layout can be bound.
     */
    inner class ChatViewHolder(settings: ConferenceConfig, itemView: View, onDelete: (ChatMessage) -> Unit) : RecyclerView.ViewHolder(itemView) {
        val container: LinearLayout = itemView.findViewById(R.id.linearLayoutItemChat)
        val dateView: TextView = itemView.findViewById(R.id.textViewChatDate)
        val messageView: TextView = itemView.findViewById(R.id.textViewChatMessage)
        val nameView: TextView? = itemView.findViewById(R.id.textViewChatName)
        val frameSpace: FrameLayout? = itemView.findViewById(R.id.frameSpace)
        val avatarView: ShapeableImageView = itemView.findViewById(R.id.imageViewAvatar)
        val photoView: ImageView = itemView.findViewById(R.id.imageViewChatPhoto)

        val deleteButton: MaterialButton = itemView.findViewById(R.id.buttonDelete)

        init {
            // Lets links inside the message text be tapped.
            messageView.movementMethod = LinkMovementMethod.getInstance()
            messageView.isClickable = true

            // Initial name color. onBindViewHolder then sets nameView to chatNameTextColor
            // on every bind.
            nameView?.setTextColor(settings.chatNameTextColor)

            deleteButton.setOnClickListener {
                // Clicks are ignored while the holder has no adapter position (-1).
                if (adapterPosition == -1) return@setOnClickListener
                onDelete.invoke(items[adapterPosition])
            }
            // A long press on a message (its row or its text) asks an admin to delete it.
            val askDelete = View.OnLongClickListener {
                if (!canDelete || adapterPosition == -1) return@OnLongClickListener false
                onDelete.invoke(items[adapterPosition])
                true
            }
            itemView.setOnLongClickListener(askDelete)
            messageView.setOnLongClickListener(askDelete)

            avatarView.setOnClickListener {
                if (adapterPosition == -1) return@setOnClickListener
                // The participant is looked up again at click time, and the URL opens in whatever
                // app handles ACTION_VIEW.
                val avatarUrl = DatabaseHelper.getParticipantOrHidden(activity, items[adapterPosition].userId)?.avatarUrl
                if (avatarUrl.hasText()) {
                    it.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(avatarUrl)))
                }
            }

            photoView.setOnClickListener {
                if (adapterPosition == -1) return@setOnClickListener

                val uri = items[adapterPosition].photo
                if (uri.hasText()) {
                    it.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
                }
            }

        }
    }

    companion object {
        /**
         * View types: 0 for other senders' messages, 1 for the user's own.
         */
        const val VIEW_TYPE_ITEM = 0
        const val VIEW_TYPE_USER = 1
    }
}
