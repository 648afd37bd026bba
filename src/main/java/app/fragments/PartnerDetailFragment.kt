/*
 * Shows one partner's details. onCreateView inflates the layout and builds the binding by looking
 * up every required child view, throwing if any is missing. onViewCreated then fills those views
 * from the partner field, so partner must be assigned before the view is created. With no partner,
 * the title stays empty and every contact button is hidden. Each contact button is hidden when its
 * value is empty and otherwise opens that value through LinkOpener; two coroutines on the
 * lifecycle scope then load the partner's users and related entries.
 */
package app.fragments

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.base.BaseFragment
import app.binding.PartnerDetailBinding
import androidx.viewbinding.ViewBindings
import app.model2.Partner
import theme.ThemeColors
import app.util.ViewTintUtils
import app.util.LinkOpener
import app.util.StringUtils
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.util.Locale
import kotlinx.coroutines.launch
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.manager.ImageLoader
import pl.elnobex.mkonferencja.view.CustomListView

/**
 * The binding comes from BaseFragment and stays null until onCreateView finds every view, so all
 * later access goes through safe calls.
 */
class PartnerDetailFragment : BaseFragment<PartnerDetailBinding>() {
    companion object {
        // Hides the button when its link is empty; returns 1 if it was hidden, else 0.
        @JvmStatic
        fun hideIfEmpty(s: String?, imageButton: FloatingActionButton?): Int {
            if (s.isNullOrEmpty()) {
                imageButton?.visibility = View.GONE
                // The result depends only on the string, so an empty value still adds 1 to the
                // caller's count even when the button is null.
                return 1
            }
            return 0
        }
    }

    /**
     * Read once in onViewCreated for the texts, and again on every click by the listeners, so
     * reassigning it later changes where buttons lead but not what is already shown.
     */
    @JvmField var partner: Partner? = null

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        binding?.apply {
            txtPartnerDetailsTitle.text = partner?.name

            val description = partner?.description
            // A non-empty description shows in its view and, 100 ms later on that view's
            // message queue, sets the activity title to the partner name; a null or empty one
            // hides the view instead.
            if (!description.isNullOrEmpty()) {
                txtPartnerDetailsDescription.text = StringUtils.toSpannable(description)
                txtPartnerDetailsDescription.postDelayed({
                    activity?.title = partner?.name
                }, 100)
            } else {
                txtPartnerDetailsDescription.visibility = View.GONE
            }

            // One count per empty value, in the same order as the buttons. For example, a partner
            // with only email and phone set yields 6, so the social row stays. Adding a ninth
            // button means changing the 8 below.
            var gone =
                0 + hideIfEmpty(partner?.facebook, imageButtonFacebook)
            gone += hideIfEmpty(partner?.twitter, imageButtonTwitter)
            gone += hideIfEmpty(partner?.link, imageButtonLink)
            gone += hideIfEmpty(partner?.email, imageButtonEmail)
            gone += hideIfEmpty(partner?.phone, imageButtonPhone)
            gone += hideIfEmpty(partner?.linkedin, imageButtonLinkedIn)
            gone += hideIfEmpty(partner?.instagram, imageButtonInstagram)
            gone += hideIfEmpty(partner?.youtube, imageButtonYoutube)

            // all eight social buttons are hidden
            if (gone == 8) {
                linearSocial.visibility = View.GONE
            }

            // Listeners are attached to hidden buttons as well, but only visible ones can be
            // tapped. Each listener reads partner when clicked, not when attached.
            imageButtonFacebook.setOnClickListener {
                LinkOpener.openWww(context, partner?.facebook)
            }

            imageButtonTwitter.setOnClickListener {
                LinkOpener.openWww(context, partner?.twitter)
            }

            imageButtonLink.setOnClickListener {
                LinkOpener.openWww(context, partner?.link)
            }

            // The whole link row opens the same address as imageButtonLink. It only becomes
            // visible further down, when the link is non-empty.
            linearLink.setOnClickListener {
                LinkOpener.openWww(context, partner?.link)
            }

            imageButtonEmail.setOnClickListener {
                LinkOpener.openEmail(context, partner?.email)
            }

            imageButtonLinkedIn.setOnClickListener {
                LinkOpener.openWww(context, partner?.linkedin)
            }

            imageButtonInstagram.setOnClickListener {
                LinkOpener.openWww(context, partner?.instagram)
            }

            imageButtonYoutube.setOnClickListener {
                LinkOpener.openWww(context, partner?.youtube)
            }

            imageButtonPhone.setOnClickListener {
                LinkOpener.openPhone(context, partner?.phone)
            }

            // A null logo URL is passed through to ImageLoader unchanged, together with the
            // rect_dash drawable and the two remaining arguments.
            ImageLoader.loadWithFlags(
                imageViewLogoSmall,
                partner?.logoUrl,
                R.drawable.rect_dash,
                false,
                false
            )

            // LinkMovementMethod lets links inside the text be tapped. isClickable keeps the
            // TextView receiving the touch events that this requires.
            txtPartnerDetailsTitle.apply {
                this.movementMethod = LinkMovementMethod.getInstance()
                this.isClickable = true
            }

            txtPartnerDetailsDescription.apply {
                this.movementMethod = LinkMovementMethod.getInstance()
                this.isClickable = true
            }

            // All eight buttons get the same accent tint, fetched anew for each call.
            ViewTintUtils.tint(imageButtonFacebook, ThemeColors.accentTint())
            ViewTintUtils.tint(imageButtonTwitter, ThemeColors.accentTint())
            ViewTintUtils.tint(imageButtonLink, ThemeColors.accentTint())
            ViewTintUtils.tint(imageButtonEmail, ThemeColors.accentTint())
            ViewTintUtils.tint(imageButtonLinkedIn, ThemeColors.accentTint())
            ViewTintUtils.tint(imageButtonInstagram, ThemeColors.accentTint())
            ViewTintUtils.tint(imageButtonYoutube, ThemeColors.accentTint())
            ViewTintUtils.tint(imageButtonPhone, ThemeColors.accentTint())
        }

        // Runs outside the binding block. A null binding skips only the text and visibility
        // updates, because each access is a safe call; the two loaders still launch whenever
        // partner is set.
        partner?.also { partner ->
            val link = partner.link

            if (!link.isNullOrEmpty()) {

                var link_view =
                    link.replace("https://", "").replace("http://", "")

                // keep only the host part of the address
                val end =
                    if (link_view.indexOf("/", 0) > 0) link_view.indexOf("/", 0)
                    else link_view.length
                link_view = link_view.substring(0, end)

                binding?.buttonConfLink?.text = link_view
                // This is the only place the link row is made visible, and only when a link
                // exists.
                binding?.linearLink?.visibility = View.VISIBLE
            }

            val booth = partner.booth
            if (!booth.isNullOrEmpty()) {
                // The label is lowercased with Locale.ROOT so the result does not depend on the
                // device language. Booth "A12" gives the lowercased label, a space, then "A12".
                binding?.textViewBooth?.text = String.format(
                    "%s %s",
                    getString(R.string.booth).lowercase(Locale.ROOT),
                    partner.booth
                )
                binding?.linearBooth?.visibility = View.VISIBLE
            }

            // Both loaders get this fragment and the partner and run concurrently. Being in
            // lifecycleScope, they are cancelled when the fragment's lifecycle is destroyed.
            lifecycleScope.launch { loadUsers(partner) }
            lifecycleScope.launch { PartnerRelativesLoader(this@PartnerDetailFragment, partner).load() }
        }
    }

    override fun onCreateView(
        paramLayoutInflater: LayoutInflater,
        paramViewGroup: ViewGroup?,
        paramBundle: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val view = paramLayoutInflater.inflate(R.layout.fragment_partner_detail, paramViewGroup, false)
        // id of the view currently looked up, reported when it is missing
        var missingId = R.id.buttonConfLink
        // Each failed lookup leaves the block through return@run and falls through to the throw,
        // with missingId naming the view that failed. Only a full set of views reaches the return
        // inside the block.
        run {
            val buttonConfLink =
                ViewBindings.findChildViewById(view, R.id.buttonConfLink) as TextView? ?: return@run
            missingId = R.id.imageButtonEmail
            val imageButtonEmail =
                ViewBindings.findChildViewById(view, R.id.imageButtonEmail) as FloatingActionButton? ?: return@run
            missingId = R.id.imageButtonFacebook
            val imageButtonFacebook =
                ViewBindings.findChildViewById(view, R.id.imageButtonFacebook) as FloatingActionButton? ?: return@run
            missingId = R.id.imageButtonInstagram
            val imageButtonInstagram =
                ViewBindings.findChildViewById(view, R.id.imageButtonInstagram) as FloatingActionButton? ?: return@run
            missingId = R.id.imageButtonLink
            val imageButtonLink =
                ViewBindings.findChildViewById(view, R.id.imageButtonLink) as FloatingActionButton? ?: return@run
            missingId = R.id.imageButtonLinkedIn
            val imageButtonLinkedIn =
                ViewBindings.findChildViewById(view, R.id.imageButtonLinkedIn) as FloatingActionButton? ?: return@run
            missingId = R.id.imageButtonPhone
            val imageButtonPhone =
                ViewBindings.findChildViewById(view, R.id.imageButtonPhone) as FloatingActionButton? ?: return@run
            missingId = R.id.imageButtonTwitter
            val imageButtonTwitter =
                ViewBindings.findChildViewById(view, R.id.imageButtonTwitter) as FloatingActionButton? ?: return@run
            missingId = R.id.imageButtonYoutube
            val imageButtonYoutube =
                ViewBindings.findChildViewById(view, R.id.imageButtonYoutube) as FloatingActionButton? ?: return@run
            missingId = R.id.imageViewLogoSmall
            val imageViewLogoSmall =
                ViewBindings.findChildViewById(view, R.id.imageViewLogoSmall) as ImageView? ?: return@run
            missingId = R.id.linearBooth
            val linearBooth =
                ViewBindings.findChildViewById(view, R.id.linearBooth) as LinearLayout? ?: return@run
            missingId = R.id.linearLink
            val linearLink =
                ViewBindings.findChildViewById(view, R.id.linearLink) as LinearLayout? ?: return@run
            missingId = R.id.linearSocial
            val linearSocial =
                ViewBindings.findChildViewById(view, R.id.linearSocial) as FlexboxLayout? ?: return@run
            missingId = R.id.listViewPartnerContacts
            val listViewPartnerContacts =
                ViewBindings.findChildViewById(view, R.id.listViewPartnerContacts) as CustomListView? ?: return@run
            missingId = R.id.listViewPartnerParticipants
            val listViewPartnerParticipants =
                ViewBindings.findChildViewById(view, R.id.listViewPartnerParticipants) as CustomListView? ?: return@run
            missingId = R.id.listViewPartnerRelated
            val listViewPartnerRelated =
                ViewBindings.findChildViewById(view, R.id.listViewPartnerRelated) as CustomListView? ?: return@run
            missingId = com.yalantis.ucrop.R.id.scrollView
            ViewBindings.findChildViewById(view, com.yalantis.ucrop.R.id.scrollView) as LinearLayout? ?: return@run
            missingId = R.id.textViewBooth
            val textViewBooth =
                ViewBindings.findChildViewById(view, R.id.textViewBooth) as TextView? ?: return@run
            missingId = R.id.textViewContactUsers
            val textViewContactUsers =
                ViewBindings.findChildViewById(view, R.id.textViewContactUsers) as TextView? ?: return@run
            missingId = R.id.textViewRelatedUsers
            val textViewRelatedUsers =
                ViewBindings.findChildViewById(view, R.id.textViewRelatedUsers) as TextView? ?: return@run
            missingId = R.id.txtPartnerDetailsDescription
            val txtPartnerDetailsDescription =
                ViewBindings.findChildViewById(view, R.id.txtPartnerDetailsDescription) as TextView? ?: return@run
            missingId = R.id.txtPartnerDetailsTitle
            val txtPartnerDetailsTitle =
                ViewBindings.findChildViewById(view, R.id.txtPartnerDetailsTitle) as TextView? ?: return@run

            // The inflated root is cast to ScrollView, so the layout's root element must be one.
            binding = PartnerDetailBinding(
                view as ScrollView, buttonConfLink,
                imageButtonEmail, imageButtonFacebook, imageButtonInstagram, imageButtonLink,
                imageButtonLinkedIn, imageButtonPhone, imageButtonTwitter, imageButtonYoutube,
                imageViewLogoSmall, linearBooth, linearLink, linearSocial, listViewPartnerContacts,
                listViewPartnerParticipants, listViewPartnerRelated, textViewBooth, textViewContactUsers,
                textViewRelatedUsers, txtPartnerDetailsDescription, txtPartnerDetailsTitle
            )
            // Only reached once every view has been found, so a failed lookup never registers an
            // options menu.
            setHasOptionsMenu(true)
            return binding?.root
        }
        // getResourceName gives the full resource name of the missing id, which makes the failing
        // view easy to identify in the crash message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
