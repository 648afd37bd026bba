/*
 * Shows business cards in a list: each row has title, name and photo, phone and email buttons, and
 * delete and save buttons. Binding fills the views from the contacts list. The holder wires each
 * button once to ContactListener and passes the row's adapter position rather than the card, so
 * the listener has to look the card up itself.
 */
package app.adapters

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model2.BusinessCard
import app.util.StringUtils
import app.util.LinkOpener
import app.util.actionColor
import app.util.deleteColor
import com.google.android.material.button.MaterialButton
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.manager.ImageLoader

class ContactsAdapter(
    val listener: ContactListener
) : RecyclerView.Adapter<ContactsAdapter.ContactViewHolder>() {

    /**
     * A null list counts as empty. After replacing it, the adapter needs a notify call before rows
     * refresh.
     */
    var contacts: ArrayList<BusinessCard>? = null

    override fun getItemCount(): Int = contacts?.size ?: 0

    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        // getItemCount is 0 while contacts is null, so binding runs only once a list is set. Both
        // buttons are made visible first, because a recycled row may have hidden them.
        val card = contacts!![position]

        holder.phoneButton.visibility = View.VISIBLE
        holder.emailButton.visibility = View.VISIBLE

        holder.titleText.text = card.title
        holder.nameText.text = card.name

        // Phone and email use different emptiness checks, StringUtils.hasText and
        // LinkOpener.isEmpty. A hidden button keeps whatever text it had before.
        if (StringUtils.hasText(card.phone)) {
            holder.phoneButton.text = card.phone
        } else {
            holder.phoneButton.visibility = View.GONE
        }

        if (LinkOpener.isEmpty(card.email)) {
            holder.emailButton.visibility = View.GONE
        } else {
            holder.emailButton.text = card.email
        }

        ImageLoader.load(holder.photoView, card.photoUrl, R.drawable.ic_no_avatar)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_buisness_card,
            parent,
            false
        )
        return ContactViewHolder(view)
    }

    interface ContactListener {
        fun onItemClick(v: View, position: Int)
        fun onPhoneClick(position: Int)
        fun onEmailClick(position: Int)
        fun onDeleteClick(position: Int)
        fun onSaveClick(position: Int)
    }

    /**
     * The class is inner so the click lambdas can reach the adapter's listener. adapterPosition is
     * read at click time, so it follows moves. It is RecyclerView.NO_POSITION (-1) when the row is
     * no longer bound to a position.
     */
    inner class ContactViewHolder(
        view: View
    ) : RecyclerView.ViewHolder(view) {

        val titleText: TextView = view.findViewById(R.id.textViewContactTitle)
        val nameText: TextView = view.findViewById(R.id.textViewContactName)
        val photoView: ImageView = view.findViewById(R.id.imageViewContactPhoto)
        val phoneButton: MaterialButton = view.findViewById(R.id.buttonPhone)
        val emailButton: MaterialButton = view.findViewById(R.id.buttonEmail)

        init {
            val deleteButton = view.findViewById<MaterialButton>(R.id.imageButtonDelete)
            val saveButton = view.findViewById<MaterialButton>(R.id.buttonSave)
            view.setOnClickListener { v ->
                listener.onItemClick(v, adapterPosition)
            }
            phoneButton.setOnClickListener { listener.onPhoneClick(adapterPosition) }
            emailButton.setOnClickListener { listener.onEmailClick(adapterPosition) }
            deleteButton.setOnClickListener { listener.onDeleteClick(adapterPosition) }
            saveButton.setOnClickListener { listener.onSaveClick(adapterPosition) }

            // Button tint, stroke and text colors
            phoneButton.iconTint = ColorStateList.valueOf(LinkOpener.actionColor())
            emailButton.iconTint = ColorStateList.valueOf(LinkOpener.actionColor())
            deleteButton.iconTint = ColorStateList.valueOf(LinkOpener.deleteColor())
            deleteButton.iconTint = ColorStateList.valueOf(LinkOpener.deleteColor())
            // These colours come from the LinkOpener helpers and do not depend on a card, so they
            // are applied once per holder instead of on each bind.
            deleteButton.strokeColor = ColorStateList.valueOf(LinkOpener.deleteColor())
            deleteButton.setTextColor(LinkOpener.deleteColor())
            saveButton.iconTint = ColorStateList.valueOf(LinkOpener.actionColor())
            saveButton.strokeColor = ColorStateList.valueOf(LinkOpener.actionColor())
            saveButton.setTextColor(LinkOpener.actionColor())
        }
    }
}
