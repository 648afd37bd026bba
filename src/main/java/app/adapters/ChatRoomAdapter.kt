/*
 * Lists chat rooms, mixing section headers with room rows, and styles each room by its type.
 * getItemViewType passes a room's flags value on as the view type: 0 inflates the header layout
 * and any other value inflates the room layout. Each holder looks up its views as nullable fields,
 * because the two layouts hold different views. Creating a holder also fills the shared label
 * strings that onBindViewHolder later reads. Rooms are added to the public chatRooms list
 * directly, and the caller is responsible for notifying the adapter.
 */
package app.adapters

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.callbacks.ClickActionListener
import app.util.DateUtils
import chat.ChatRoom
import com.google.android.material.imageview.ShapeableImageView
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ConferenceConfig
import pl.elnobex.mkonferencja.manager.ImageLoader
import pl.elnobex.mkonferencja.manager.TimestampFormats

class ChatRoomAdapter(val onRoomClick: (ChatRoom) -> Unit) : RecyclerView.Adapter<ChatRoomAdapter.ChatRoomViewHolder>() {
    val chatRooms: ArrayList<ChatRoom> = ArrayList<ChatRoom>()
    /**
     * These start empty and are loaded from string resources in the holder init, only when a
     * holder's layout has a headerName view.
     */
    private var lastMessageLabel = ""
    private var generalChannelLabel = ""
    private var privateChannelLabel = ""
    /**
     * Read once when the adapter is built; only its timezone is used, to format the last-message
     * time.
     */
    private val appSettings: ConferenceConfig? = MKApp.instance!!.conferenceConfig

    override fun getItemCount(): Int {
        return chatRooms.size
    }

    /**
     * Any flags value other than TYPE_HEADER gets the room layout, but only a value of exactly
     * TYPE_DEFAULT also gets a click listener.
     */
    override fun getItemViewType(position: Int): Int {
        return chatRooms.get(position).flags
    }


    override fun onBindViewHolder(holder: ChatRoomViewHolder, position: Int) {
        var timestamp = 0
        val chatRoom: ChatRoom = chatRooms.get(position)
        val viewType: Int = holder.viewType
        // A header row shows only a section label: type 1 selects the general channel label, and
        // every other type selects the private channel label.
        if (viewType == TYPE_HEADER) {
            val type = chatRoom.type
            if (type == 1) {
                if (holder.headerNameView != null) holder.headerNameView!!.text =
                    generalChannelLabel
            } else {
                if (holder.headerNameView != null) holder.headerNameView!!
                    .setText(privateChannelLabel)
            }
            return
        }
        // Holders are recycled, so the letter and the old image are cleared first; otherwise a
        // private room could show a letter or avatar left from the previous room.
        if (holder.roomLetterView != null) holder.roomLetterView!!
            .setVisibility(View.GONE)
        if (holder.roomImageView != null) holder.roomImageView!!
            .setImageDrawable(null)
        // A type 1 room shows no avatar: its image is tinted with the primary color, or the
        // primary resource color without a config, and its initial letter is drawn on top.
        if (chatRoom.type == 1) {
            if (holder.roomImageView != null) holder.roomImageView!!.setBackgroundTintList(
                ColorStateList.valueOf(
                    MKApp.instance!!.conferenceConfig.let {
                        it?.primaryColor ?:
                        ContextCompat.getColor(
                            MKApp.instance!!,
                            R.color.primary
                        )}
                )
            )
            if (holder.roomLetterView != null) holder.roomLetterView!!
                .setVisibility(View.VISIBLE)
            if (holder.roomLetterView != null) {
                // The letter is the first character of the name, for example "Lobby" gives "L"; an
                // empty name falls back to "O".
                holder.roomLetterView!!.text = if (chatRoom.name.length > 0) chatRoom.name
                    .get(0).toString() + "" else "O"
            }
            ImageLoader.loadWithCallback(
                holder.roomImageView,
                null,
                0,
            )
        } else {
            // -0x1 is the ARGB int with all bits set, which is opaque white, used behind the
            // avatar or the no-avatar drawable.
            if (holder.roomImageView != null) holder.roomImageView!!.setBackgroundTintList(
                ColorStateList.valueOf(
                    -0x1
                )
            )
            ImageLoader.loadWithCallback(
                holder.roomImageView,
                chatRoom.avatar,
                R.drawable.ic_no_avatar,
            )
        }
        if (holder.roomNameView != null) holder.roomNameView!!.setText(chatRoom.name)
        timestamp = chatRoom.timestamp
        // The date is left blank when no timestamp is known (0) or the room is unread; otherwise
        // it shows, for example, "<last message label> 14:05:09", formatted in the configured
        // timezone.
        if (timestamp == 0 || chatRoom.unread) {
            if (holder.roomDateView != null) holder.roomDateView!!.text = ""
        } else {
            if (holder.roomDateView != null) {
                holder.roomDateView!!
                    .setText(lastMessageLabel + " " + TimestampFormats.formatTimestampWithZoneFlag(
                        (if (appSettings != null) appSettings.timezone else null),
                        timestamp,
                        TimestampFormats.timeWithSecondsFormat,
                        false
                    ))
            }
        }
        // The badge is reset to invisible on every bind, because recycled holders keep their
        // alpha, and it fades in again only when the room has messages.
        if (holder.badgeView != null) holder.badgeView!!.setAlpha(0f)
        if (chatRoom.messageCount > 0 && holder.badgeView != null) {
            DateUtils.fadeIn(holder.badgeView)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatRoomViewHolder {
        val layout: View
        if (viewType == TYPE_HEADER) {
            layout = LayoutInflater.from(parent.context).inflate(
                R.layout.item_chat_room_header,
                parent,
                false
            )
        } else {
            layout = LayoutInflater.from(parent.context).inflate(
                R.layout.item_chat_room,
                parent,
                false
            )
        }
        return ChatRoomViewHolder(layout, viewType)
    }


    /**
     * Declared as an inner class so the init can write the adapter's label fields and pass the
     * adapter to the click listener.
     */
    inner class ChatRoomViewHolder(view: View, val viewType: Int) : RecyclerView.ViewHolder(view) {
        val headerNameView: TextView?
        val roomNameView: TextView?
        val roomDateView: TextView?
        val roomLetterView: TextView?
        val badgeView: ShapeableImageView?
        val roomImageView: ShapeableImageView?

        init {
            headerNameView = view.findViewById(R.id.headerName)
            roomNameView = view.findViewById(R.id.textViewRoomName)
            roomDateView = view.findViewById(R.id.textViewRoomDate)
            roomLetterView = view.findViewById(R.id.textViewRoomLetter)
            badgeView = view.findViewById(R.id.badge)
            roomImageView = view.findViewById(R.id.imageViewRoomImage)

            // headerNameView exists only in the header layout, so the labels are loaded only after
            // a header holder has been created.
            val context = headerNameView?.context
            if (context != null) {
                lastMessageLabel = context.getString(R.string.last_message)
                generalChannelLabel = context.getString(R.string.general_channel)
                privateChannelLabel = context.getString(R.string.private_channel)

                val accentColor = appSettings?.accentColor
                    ?: ContextCompat.getColor(context, R.color.accent)
            }

            // The listener is given this holder and the adapter, so it can work out the clicked
            // room when the row is tapped.
            if (viewType == TYPE_DEFAULT) {
                val clickListener = ClickActionListener(7, this, this@ChatRoomAdapter)
                view.setOnClickListener(clickListener)
            }
        }

    }

    companion object {
        const val TYPE_HEADER: Int = 0
        const val TYPE_DEFAULT: Int = 1
    }
}
