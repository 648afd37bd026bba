/*
 * Builds the About screen. onCreateView inflates the layout and assembles an AboutBinding by hand,
 * and onViewCreated fills in the texts, the accent colours, the logo for the current locale and
 * the click listeners. The binding exists only between onCreateView and onDestroyView, which sets
 * it back to null. If the layout lacks any required view, creation stops with an exception that
 * names that view.
 */
package app.fragments

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import java.util.Locale
import kotlin.jvm.internal.Ref
import app.base.BaseFragment
import app.binding.AboutBinding
import app.ui.clicks.ClickDispatcher
import app.ui.dispatch.ActivityClickListener
import app.ui.dispatch.ShareClickListener
import app.util.callbacks.ModeClickListener
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp

class AboutFragment : BaseFragment<AboutBinding>() {

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        val formattedAboutText = formatHtml(null, getString(R.string.about_us))
        binding?.aboutText?.text = formattedAboutText
        binding?.addressText?.text = formatHtml(null, getString(R.string.about_us_address))
        // The button text and outline both use the conference accent colour, or the accent2
        // resource when the config or its colour is null. MKApp.instance must be set, or the !!
        // throws.
        binding?.button?.setTextColor(MKApp.instance!!.conferenceConfig?.accentColor
            ?: ContextCompat.getColor(MKApp.instance!!, R.color.accent2)
        )
        binding?.button?.strokeColor = ColorStateList.valueOf(MKApp.instance!!.conferenceConfig?.accentColor
            ?: ContextCompat.getColor(MKApp.instance!!, R.color.accent2)
        )
        binding?.button?.setOnClickListener(ActivityClickListener(13, this))
        binding?.versionText?.text = String.format("%s (%d)", "2.0.11", 2073)
        // The counter starts at 5 and is passed by reference to ModeClickListener, so any changes
        // the listener makes persist between clicks.
        binding?.versionText?.let { versionText ->
            val clickCount = Ref.IntRef()
            clickCount.element = 5
            versionText.setOnClickListener(ModeClickListener(clickCount, 5))
        }
        // Only a default locale equal to plain "pl" (no country) picks the Polish logo. For
        // example, a default of pl_PL is not equal and gets the English logo.
        if(Locale.getDefault() == Locale("pl")) {
            binding?.logo?.setImageResource(R.drawable.logo_mkonf)
        }
        else {
            binding?.logo?.setImageResource(R.drawable.logo_mkonf_en)
        }
        binding?.logo?.setOnClickListener(ClickDispatcher(15, this))
        binding?.logoSmall?.setOnClickListener(ShareClickListener(18, this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with attachToRoot false, so the container only supplies layout params. The root
        // must be a LinearLayout for the cast below.
        val root = inflater.inflate(R.layout.fragment_about, container, false)

        // Each required view is looked up in turn; the first missing one is reported.
        var missingId = R.id.buttonOpenSource
        // missingId is advanced before each lookup, so on failure it holds the first view not
        // found. For example, if textViewAbout is absent, the exception names that resource.
        val button = root.findViewById<MaterialButton>(R.id.buttonOpenSource)
        if (button != null) {
            missingId = R.id.imageViewLogoMK
            val logo = root.findViewById<ImageView>(R.id.imageViewLogoMK)
            if (logo != null) {
                missingId = R.id.imageViewLogoSmall
                val logoSmall = root.findViewById<ImageView>(R.id.imageViewLogoSmall)
                if (logoSmall != null) {
                    missingId = R.id.textViewAbout
                    val aboutText = root.findViewById<TextView>(R.id.textViewAbout)
                    if (aboutText != null) {
                        missingId = R.id.textViewAboutAddress
                        val addressText = root.findViewById<TextView>(R.id.textViewAboutAddress)
                        if (addressText != null) {
                            missingId = R.id.textViewAppVersion
                            val versionText = root.findViewById<TextView>(R.id.textViewAppVersion)
                            if (versionText != null) {
                                binding = AboutBinding(
                                    root as LinearLayout,
                                    button,
                                    logo,
                                    logoSmall,
                                    aboutText,
                                    addressText,
                                    versionText
                                )
                                return binding!!.root
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full package:type/entry name, which makes the message
        // readable.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view hierarchy while the fragment instance itself
        // stays alive.
        binding = null
    }

    companion object
}
