/*
 * Shows comments on a wall message: text, author name and avatar, and the update time. Each
 * holder, when created, reads the current user and admin flag into adapter fields. Binding uses
 * them to choose who sees the more/delete button: authors see none on their own comments unless
 * they are admin. Admins get a delete icon and others a more icon. Removed comments, whose text is
 * null or empty, show an italic notice and never offer the button. Taps go to CommentListener by
 * position or author.
 */
package app.adapters

import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model2.Participant
import app.model2.UserProfile
import app.model2.WallMessageComment
import app.network.UserApi
import com.google.android.material.button.MaterialButton
import com.google.android.material.imageview.ShapeableImageView
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ImageLoader
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CommentAdapter(val listener: CommentAdapter.CommentListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set in each CommentViewHolder's init, which always runs before that holder is bound.
     */
    private var currentUser: UserProfile? = null
    private var isAdmin: Boolean = false
    /**
     * Day and full month name follow the device locale.
     */
    private val dateFormat = SimpleDateFormat("dd MMMM yyyy HH:mm", Locale.getDefault())
    val items = ArrayList<WallMessageComment>()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        val viewHolder = holder as CommentViewHolder
        val commenter = items[i]
        val originalAuthor = commenter.author
        val isItemOwner = commenter.createdBy == currentUser?.id

        // The owner of a comment gets no button unless they are admin.
        if (isItemOwner && !isAdmin) {
            viewHolder.moreButton?.visibility = View.GONE
        } else {
            viewHolder.moreButton?.visibility = View.VISIBLE
        }

        val messageText = commenter.text
        val messageView = viewHolder.textView

        // This check comes after the ownership one and overrides it, so a removed comment never
        // shows the button.
        if (messageText == null || messageText.isEmpty()) {
            viewHolder.moreButton?.visibility = View.GONE
            // The typeface is set in both branches because a recycled view keeps the previous
            // row's style.
            messageView?.setTypeface(messageView.typeface, Typeface.ITALIC)
            messageView?.text = messageView?.resources?.getString(R.string.alert_comment_removed)
        } else {
            messageView?.setTypeface(Typeface.create(messageView.typeface, Typeface.NORMAL))
            messageView?.text = commenter.text
        }
        // updatedAt is in seconds. Multiplying by 1000 gives the milliseconds Date expects, so
        // 1000 s becomes 1,000,000 ms.
        viewHolder.dateView?.text = dateFormat.format(Date(commenter.updatedAt * 1000L))

        // When author is null, this bind clears the name and shows the default avatar.
        if (originalAuthor != null) {
            viewHolder.userView?.text = originalAuthor.fullName()
            viewHolder.avatarView?.let { ImageLoader.load(it, originalAuthor.avatarUrl, R.drawable.ic_no_avatar) }
        } else {
            viewHolder.userView?.text = ""
            viewHolder.avatarView?.setImageResource(R.drawable.ic_no_avatar)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_wall_comment, parent, false)
        return CommentViewHolder(view)
    }

    inner class CommentViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val textView: TextView? = view.findViewById(R.id.textViewCommentText)
        val userView: TextView? = view.findViewById(R.id.textViewCommentUser)
        val dateView: TextView? = view.findViewById(R.id.textViewCommentDate)
        val avatarView: ShapeableImageView? = view.findViewById(R.id.imageViewCommentAvatar)
        val moreButton: MaterialButton? = view.findViewById(R.id.imageButtonDeleteWall)

        init {

            val context = MKApp.instance!!.applicationContext
            val handler = Handler(Looper.getMainLooper())
            context.applicationContext
            MKApp.instance!!
            // Refreshed for every new holder, which updates the adapter-wide fields read by all
            // later binds.
            currentUser = UserApi.getUserProfile()
            isAdmin = UserApi.isAdmin()

            avatarView?.setOnClickListener { v ->
                items.getOrNull(adapterPosition)?.author?.let { listener.onAvatarClick(it, v as ImageView) }
            }


            if (isAdmin) {
                moreButton?.setIconResource(R.drawable.ic_delete_small)
            } else {
                moreButton?.setIconResource(R.drawable.ic_more)
            }

            moreButton?.setOnClickListener {
                // Only the position is passed, and it is -1 (NO_POSITION) if the holder is being
                // removed.
                listener.onUserClick(adapterPosition)
            }
        }
    }

    interface CommentListener {
        fun onUserClick(position: Int)
        fun onAvatarClick(participant: Participant, avatarView: ImageView)
    }
}
