/*
 * Opens one of a partner's social links through AppUtils.openUrl, tinted with the conference's
 * primary color. Mode 0 opens the Facebook URL and any other mode opens the Instagram URL. The
 * mode is fixed when the listener is created, so each button gets its own instance.
 */
package app.fragments;

import android.view.View;

import androidx.core.content.ContextCompat;

import app.model2.Partner;
import app.util.AppUtils;
import kotlin.jvm.internal.Intrinsics;
import pl.mkonferencja.digitaluniversity.R;
import pl.elnobex.mkonferencja.MKApp;
import pl.elnobex.mkonferencja.manager.ConferenceConfig;

public final class ColorClickListener implements View.OnClickListener {
    public final int mode;
    public final PartnerDetailFragment fragment;

    public ColorClickListener(PartnerDetailFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int color;
        int mode = this.mode;
        String url = null;
        PartnerDetailFragment partnerDetailFragment = this.fragment;
        // Every mode other than 0 falls into the default branch, so both mode 1 and mode 7 open
        // the Instagram link.
        switch (mode) {
            case 0:
                PartnerDetailFragment.Companion partnerDetailCompanion = PartnerDetailFragment.Companion;
                Intrinsics.checkNotNullParameter(partnerDetailFragment, "this$0");
                MKApp.Companion.getClass();
                MKApp app = MKApp.instance;
                Intrinsics.checkNotNull(app);
                ConferenceConfig conferenceConfig = app.getConferenceConfig();
                // The loaded conference config supplies the color when it exists; otherwise the
                // primary color resource is used. MKApp.instance must be set, or checkNotNull
                // throws.
                if (conferenceConfig != null) {
                    color = conferenceConfig.getPrimaryColor();
                } else {
                    MKApp app2 = MKApp.instance;
                    Intrinsics.checkNotNull(app2);
                    color = ContextCompat.getColor(app2, R.color.primary);
                }
                Partner partner = partnerDetailFragment.partner;
                // With no partner loaded, a null URL is passed on to openUrl.
                AppUtils.openUrl(color, partnerDetailFragment, partner != null ? partner.socialFacebook : url);
                return;
            default:
                PartnerDetailFragment.Companion partnerDetailCompanion2 = PartnerDetailFragment.Companion;
                Intrinsics.checkNotNullParameter(partnerDetailFragment, "this$0");
                MKApp.Companion.getClass();
                MKApp app3 = MKApp.instance;
                Intrinsics.checkNotNull(app3);
                ConferenceConfig conferenceConfig2 = app3.getConferenceConfig();
                // Same color choice as in mode 0.
                if (conferenceConfig2 != null) {
                    color = conferenceConfig2.getPrimaryColor();
                } else {
                    MKApp app4 = MKApp.instance;
                    Intrinsics.checkNotNull(app4);
                    color = ContextCompat.getColor(app4, R.color.primary);
                }
                Partner partner2 = partnerDetailFragment.partner;
                AppUtils.openUrl(color, partnerDetailFragment, partner2 != null ? partner2.socialInstagram : url);
                return;
        }
    }
}
