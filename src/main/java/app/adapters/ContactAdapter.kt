/*
 * Shows conference contacts as cards and colors their icons with one accent color given by the
 * caller. onBindViewHolder first makes every optional view visible again, then hides the parts
 * that a contact's type or its empty fields leave out. A type 1 contact gets a full card with
 * photo, name, title, phone and email, and any other type shows only its description. Each
 * holder's init sets the adapter-wide showDescriptions flag and attaches separate click listeners
 * to the photo, the phone button and the email button, each given the holder and the adapter.
 */
package app.adapters

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model2.Contact
import app.model2.MediaItem
import app.network.UserApi
import app.ui.callbacks.ClickRouter
import app.ui.callbacks.EmailClickListener
import app.ui.callbacks.MultiClickListener
import com.google.android.material.button.MaterialButton
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.manager.ImageLoader
import app.util.LinkOpener

class ContactAdapter(
    private val accentColor: Int,
    var contacts: ArrayList<Contact>?,
    val onContactClick: (View, MediaItem) -> Unit,
    val onContactAction: (Contact, Int) -> Unit
) : RecyclerView.Adapter<ContactAdapter.ContactViewHolder>() {
    /**
     * This flag controls the group-names line; it stays false until the first holder is created,
     * because only the holder init sets it.
     */
    var showDescriptions = false

    override fun getItemCount(): Int {
        return if (contacts != null) contacts!!.size else 0
    }


    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        val contact = contacts!!.get(position)
        val phone = holder.phoneButton
        // Holders are recycled, so everything a previous contact may have hidden is shown again
        // before this contact's own rules apply.
        phone.visibility = View.VISIBLE
        val email = holder.emailButton
        email.visibility = View.VISIBLE
        val description = holder.descriptionView
        description.visibility = View.VISIBLE
        val type = contact.type
        val img = holder.photoView
        val title = holder.titleView
        val name = holder.nameView
        // A type 1 contact is a person card: the description is hidden when empty, and otherwise
        // is rendered as spanned text from LinkOpener.
        if (type == 1) {
            img.visibility = View.VISIBLE
            name.visibility = View.VISIBLE
            title.visibility = View.VISIBLE
            if (TextUtils.isEmpty(contact.description)) {
                description.visibility = View.GONE
            } else {
                description.setText(LinkOpener.toSpanned(contact.description))
            }
            title.text = contact.title
            name.text = contact.name
            // Phone and email use LinkOpener.isEmpty rather than TextUtils, and each button is
            // hidden, not left blank, when its value is empty.
            if (!LinkOpener.isEmpty(contact.phone)) {
                phone.text = contact.phone
            } else {
                phone.visibility = View.GONE
            }
            if (!LinkOpener.isEmpty(contact.email)) {
                email.text = contact.email
            } else {
                email.visibility = View.GONE
            }
            ImageLoader.loadWithCallback(
                img,
                contact.photo,
                R.drawable.ic_no_avatar,
            )
        } else {
            // A contact of any other type is a text-only entry, so everything but the description
            // and the group line is hidden.
            img.visibility = View.GONE
            name.visibility = View.GONE
            title.visibility = View.GONE
            phone.visibility = View.GONE
            email.visibility = View.GONE
            description.setText(LinkOpener.toSpanned(contact.description))
        }
        val group = holder.groupView
        // Group names are shown only when showDescriptions is set and the contact has group ids;
        // UserApi.getGroupNames turns those ids into the displayed text.
        if (showDescriptions && !TextUtils.isEmpty(contact.groupIds)) {
            group.visibility = View.VISIBLE
            group.text = UserApi.getGroupNames(contact.groupIds)
        } else {
            group.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
        val layout: View = LayoutInflater.from(parent.context).inflate(
            R.layout.item_contact,
            parent,
            false
        )
        return ContactViewHolder(layout)
    }


    inner class ContactViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView
        val nameView: TextView
        val groupView: TextView
        val phoneButton: MaterialButton
        val emailButton: MaterialButton
        val descriptionView: TextView
        val photoView: ImageView

        init {
            // This is evaluated again for every new holder and overwrites the flag shared by all
            // rows, including rows that are already bound.
            showDescriptions = UserApi.isPusher()
            titleView = view.findViewById(R.id.textViewContactTitle)
            nameView = view.findViewById(R.id.textViewContactName)
            groupView = view.findViewById(R.id.textViewContactGroup)
            phoneButton = view.findViewById(R.id.buttonPhone)
            emailButton = view.findViewById(R.id.buttonEmail)
            descriptionView = view.findViewById(R.id.textViewContactDescription)
            // LinkMovementMethod together with clickable makes links inside the spanned
            // description respond to taps.
            descriptionView.setMovementMethod(LinkMovementMethod.getInstance())
            descriptionView.setClickable(true)
            photoView = view.findViewById(R.id.imageViewContactPhoto)
            groupView.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.ic_group,
                0
            )

            // change group icon color
            val drawables = groupView.getCompoundDrawables()
            // Compound drawables are returned in start, top, end, bottom order, so index 2 is the
            // group icon set just above, in the end slot.
            drawables.get(2).setColorFilter(
                PorterDuffColorFilter(
                    this@ContactAdapter.accentColor,
                    PorterDuff.Mode.SRC_ATOP
                )
            )
            phoneButton.iconTint = ColorStateList.valueOf(
                this@ContactAdapter.accentColor
            )
            emailButton.iconTint = ColorStateList.valueOf(
                this@ContactAdapter.accentColor
            )
            // The photo, the phone button and the email button each get a different listener class
            // with its own number; every listener receives this holder and the adapter.
            photoView.setOnClickListener(
                EmailClickListener(
                    4,
                    this,
                    this@ContactAdapter
                )
            )
            phoneButton.setOnClickListener(
                ClickRouter(
                    3,
                    this,
                    this@ContactAdapter
                )
            )
            emailButton.setOnClickListener(
                MultiClickListener(
                    2,
                    this,
                    this@ContactAdapter
                )
            )
        }
    }
}
