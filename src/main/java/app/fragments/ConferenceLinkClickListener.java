/*
 * Handles a tap on one of the conference info screen's link views by opening either the conference
 * website or its YouTube channel, chosen by the click type fixed at construction. The website is
 * opened with the primary color from the fragment's conference config, or with a fixed fallback
 * color value when no config is available.
 */
package app.fragments;

import android.view.View;

import app.base.BaseFragment;
import app.model2.Conference2;
import kotlin.jvm.internal.Intrinsics;
import app.util.LinkOpener;
import pl.elnobex.mkonferencja.manager.ConferenceConfig;

public final class ConferenceLinkClickListener implements View.OnClickListener {
    // 0 opens the conference website, any other value opens its YouTube channel
    public final int clickType;
    /**
     * Fragment the link is opened from; it is handed on to LinkOpener as the host for either kind
     * of link.
     */
    public final ConferenceInfoFragment fragment;
    public final Conference2 conferenceInfo;

    public ConferenceLinkClickListener(ConferenceInfoFragment conferenceInfoFragment, Conference2 conference, int clickType) {
        this.clickType = clickType;
        this.fragment = conferenceInfoFragment;
        this.conferenceInfo = conference;
    }

    @Override
    public final void onClick(View view) {
        // Only clickType 0 takes the website branch; every other value, including negative ones,
        // falls to default and opens YouTube.
        int clickType = this.clickType;
        Conference2 conference = this.conferenceInfo;
        BaseFragment baseFragment = this.fragment;
        switch (clickType) {
            case 0:
                ConferenceInfoFragment.Companion companion = ConferenceInfoFragment.Companion;
                // These checks throw if the fragment or conference is null, so a listener built
                // with nulls fails here before any link is opened.
                Intrinsics.checkNotNullParameter(baseFragment, "this$0");
                Intrinsics.checkNotNullParameter(conference, "$conferenceInfo");
                ConferenceConfig config = baseFragment.getConferenceConfig();
                LinkOpener.openWebsite(config != null ? config.getPrimaryColor() : -16777216, baseFragment, conference.link);
                return;
            default:
                ConferenceInfoFragment.Companion companion2 = ConferenceInfoFragment.Companion;
                Intrinsics.checkNotNullParameter(baseFragment, "this$0");
                Intrinsics.checkNotNullParameter(conference, "$conference");
                String youTubeUrl = conference.socialYouTube;
                // A null socialYouTube throws here, so LinkOpener is never called for a conference
                // without that field.
                Intrinsics.checkNotNullExpressionValue(youTubeUrl, "conference.socialYouTube");
                LinkOpener.openYouTube(baseFragment, youTubeUrl);
                return;
        }
    }
}
