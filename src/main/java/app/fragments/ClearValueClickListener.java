/*
 * Handles a partner's contact buttons. Mode 0 opens the website URL through AppUtils.openUrl,
 * tinted with the conference's primary color. Any other mode starts a call to the partner's phone
 * number through AppUtils.callNumber.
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

public final class ClearValueClickListener implements View.OnClickListener {
    public final int mode;
    public final PartnerDetailFragment fragment;

    public ClearValueClickListener(PartnerDetailFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int color;
        int mode = this.mode;
        String str = null;
        PartnerDetailFragment partnerDetailFragment = this.fragment;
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
                AppUtils.openUrl(color, partnerDetailFragment, partner != null ? partner.link : str);
                return;
            default:
                PartnerDetailFragment.Companion partnerDetailCompanion2 = PartnerDetailFragment.Companion;
                Intrinsics.checkNotNullParameter(partnerDetailFragment, "this$0");
                Partner partner2 = partnerDetailFragment.partner;
                if (partner2 != null) {
                    str = partner2.socialPhone;
                }
                if (str == null) {
                    // With no partner or no phone number, "0" is passed instead, so callNumber
                    // always gets a non-null string.
                    str = "0";
                }
                AppUtils.callNumber(partnerDetailFragment, str);
                return;
        }
    }
}
