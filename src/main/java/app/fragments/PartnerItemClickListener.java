/*
 * Opens the detail screen for a tapped partner row. The partner is taken from the adapter's items
 * at the tapped position, and the tap is logged with the partner id. PartnerDetailsActivity is
 * then started with the partner as an extra, using a slide-in-from-right animation.
 */
package app.fragments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentActivity;

import app.adapters.PartnersAdapter;
import app.model2.Partner;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import pl.mkonferencja.digitaluniversity.R;
import pl.elnobex.mkonferencja.MKApp;
import pl.elnobex.mkonferencja.activities.PartnerDetailsActivity;

public final class PartnerItemClickListener implements AdapterView.OnItemClickListener {
    public final PartnerDetailFragment fragment;
    public final PartnersAdapter partners;

    public PartnerItemClickListener(PartnersAdapter partnersAdapter, PartnerDetailFragment conferenceTabsFragment) {
        this.partners = partnersAdapter;
        this.fragment = conferenceTabsFragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // The position is used unchanged as the index into items; an out-of-range position throws
        // before anything is logged.
        Partner partner = this.partners.items.get(position);
        MKApp.Companion.getClass();
        MKApp app = MKApp.instance;
        Intrinsics.checkNotNull(app);
        // Logging happens before the null checks, so the tap is recorded even when no activity is
        // started.
        app.getLogManager().log(7, 3, 2, partner.id);
        PartnerDetailFragment conferenceTabsFragment = this.fragment;
        // A null fragment, or one detached from its activity, ends the handler after logging.
        if (conferenceTabsFragment != null && conferenceTabsFragment.getActivity() != null) {
            FragmentActivity activity = conferenceTabsFragment.getActivity();
            Intrinsics.checkNotNull(activity);
            Intent intent = new Intent(activity, PartnerDetailsActivity.class);
            intent.putExtra("partner", partner);
            Unit unit = Unit.INSTANCE;
            conferenceTabsFragment.startActivity(intent, null);
            Activity currentActivity = conferenceTabsFragment.getActivity();
            if (currentActivity != null) {
                currentActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left);
            }
        }
    }
}
