/*
 * Opens a speaker's Facebook link (action 0) or Instagram link (any other action) through
 * StringUtils.openUrl, turning a bare name into a full profile URL first. Both branches work the
 * same way. A local URL starts as null and is built only when the stored value has none of the
 * recognised prefixes. Otherwise it falls back to the stored value unchanged.
 */
package app.ui.callbacks;

import android.view.View;

import app.model2.Speaker;
import kotlin.jvm.internal.Intrinsics;
import app.util.StringUtils;
import kotlin.text.StringsKt;
import pl.elnobex.mkonferencja.activities.SpeakerActivity;

public final class SocialLinkClickListener implements View.OnClickListener {
    /**
     * 0 selects Facebook, and every other value selects Instagram.
     */
    public final int action;
    public final Speaker speaker;
    public final SpeakerActivity activity;

    public SocialLinkClickListener(Speaker speaker, SpeakerActivity speakerActivity, int action) {
        this.action = action;
        this.speaker = speaker;
        this.activity = speakerActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        SpeakerActivity speakerActivity = this.activity;
        Speaker speaker = this.speaker;
        switch (action) {
            case 0: {
                SpeakerActivity.Companion companion = SpeakerActivity.Companion;
                // Both captured values are checked for null first. A null socialFacebook then
                // throws at the expression check.
                Intrinsics.checkNotNullParameter(speaker, "$speaker");
                Intrinsics.checkNotNullParameter(speakerActivity, "this$0");
                String facebook = speaker.socialFacebook;
                Intrinsics.checkNotNullExpressionValue(facebook, "speaker.socialFacebook");
                String facebookUrl = null;
                // Values beginning with http, facebook, fb.me or fb.com count as ready to open and
                // pass through untouched. The checks are case-sensitive, so a value starting with
                // a capital F is treated as a name and gets the Facebook base in front.
                if (!StringsKt.startsWith(facebook, "http", false)) {
                    String facebookName = speaker.socialFacebook;
                    Intrinsics.checkNotNullExpressionValue(facebookName, "speaker.socialFacebook");
                    if (!StringsKt.startsWith(facebookName, "facebook", false)) {
                        String facebookShort = speaker.socialFacebook;
                        Intrinsics.checkNotNullExpressionValue(facebookShort, "speaker.socialFacebook");
                        if (!StringsKt.startsWith(facebookShort, "fb.me", false)) {
                            String facebookDomain = speaker.socialFacebook;
                            Intrinsics.checkNotNullExpressionValue(facebookDomain, "speaker.socialFacebook");
                            if (!StringsKt.startsWith(facebookDomain, "fb.com", false)) {
                                facebookUrl = Intrinsics.stringPlus("https://www.facebook.com/", speaker.socialFacebook);
                            }
                        }
                    }
                }
                // Null here means one of the prefixes matched, so the stored value is opened
                // exactly as given, even without a scheme.
                if (facebookUrl == null) {
                    facebookUrl = speaker.socialFacebook;
                    Intrinsics.checkNotNullExpressionValue(facebookUrl, "{\n                speake\u2026ialFacebook\n            }");
                }
                StringUtils.openUrl(speakerActivity, facebookUrl);
                return;
            }
            default: {
                SpeakerActivity.Companion companion = SpeakerActivity.Companion;
                Intrinsics.checkNotNullParameter(speaker, "$speaker");
                Intrinsics.checkNotNullParameter(speakerActivity, "this$0");
                String instagram = speaker.socialInstagram;
                Intrinsics.checkNotNullExpressionValue(instagram, "speaker.socialInstagram");
                String instagramUrl = null;
                // Only the http and instagram prefixes pass through. For example, a value name is
                // appended to the Instagram base, while a value starting with instagram is opened
                // as given, even without a scheme.
                if (!StringsKt.startsWith(instagram, "http", false)) {
                    String instagramName = speaker.socialInstagram;
                    Intrinsics.checkNotNullExpressionValue(instagramName, "speaker.socialInstagram");
                    if (!StringsKt.startsWith(instagramName, "instagram", false)) {
                        instagramUrl = Intrinsics.stringPlus("https://www.instagram.com/", speaker.socialInstagram);
                    }
                }
                // Null means a prefix matched, so the stored value is used unchanged.
                if (instagramUrl == null) {
                    instagramUrl = speaker.socialInstagram;
                    Intrinsics.checkNotNullExpressionValue(instagramUrl, "{\n                speake\u2026alInstagram\n            }");
                }
                StringUtils.openUrl(speakerActivity, instagramUrl);
                return;
            }
        }
    }
}
