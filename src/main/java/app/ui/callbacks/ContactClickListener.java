/*
 * Opens a speaker's Twitter link (action 0) or personal web link (any other action) through
 * StringUtils.openUrl, turning the stored value into a URL first. The speaker and activity are
 * captured at construction and checked for null on every click.
 */
package app.ui.callbacks;

import android.view.View;

import app.model2.Speaker;
import kotlin.jvm.internal.Intrinsics;
import app.util.StringUtils;
import kotlin.text.StringsKt;
import pl.elnobex.mkonferencja.activities.SpeakerActivity;

public final class ContactClickListener implements View.OnClickListener {
    /**
     * 0 selects Twitter, and every other value selects the personal link.
     */
    public final int action;
    public final Speaker speaker;
    public final SpeakerActivity activity;

    public ContactClickListener(Speaker speaker, SpeakerActivity speakerActivity, int action) {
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
                Intrinsics.checkNotNullParameter(speaker, "$speaker");
                Intrinsics.checkNotNullParameter(speakerActivity, "this$0");
                String twitterUrl = speaker.socialTwitter;
                Intrinsics.checkNotNullExpressionValue(twitterUrl, "speaker.socialTwitter");
                // Values starting with http or twitter are used unchanged. Anything else is
                // treated as a handle and appended to the Twitter base. The match is
                // case-sensitive.
                if (StringsKt.startsWith(twitterUrl, "http", false)) {
                    twitterUrl = speaker.socialTwitter;
                    Intrinsics.checkNotNullExpressionValue(twitterUrl, "{\n                speake\u2026cialTwitter\n            }");
                } else {
                    String twitterHandle = speaker.socialTwitter;
                    Intrinsics.checkNotNullExpressionValue(twitterHandle, "speaker.socialTwitter");
                    if (StringsKt.startsWith(twitterHandle, "twitter", false)) {
                        twitterUrl = speaker.socialTwitter;
                        Intrinsics.checkNotNullExpressionValue(twitterUrl, "{\n                speake\u2026cialTwitter\n            }");
                    } else {
                        // For example, a value name becomes the Twitter base followed by name.
                        twitterUrl = Intrinsics.stringPlus("https://twitter.com/", speaker.socialTwitter);
                    }
                }
                StringUtils.openUrl(speakerActivity, twitterUrl);
                return;
            }
            default: {
                SpeakerActivity.Companion companion = SpeakerActivity.Companion;
                Intrinsics.checkNotNullParameter(speaker, "$speaker");
                Intrinsics.checkNotNullParameter(speakerActivity, "this$0");
                String linkUrl = speaker.socialLink;
                Intrinsics.checkNotNullExpressionValue(linkUrl, "speaker.socialLink");
                if (StringsKt.startsWith(linkUrl, "http", false)) {
                    linkUrl = speaker.socialLink;
                    Intrinsics.checkNotNullExpressionValue(linkUrl, "{\n                speaker.socialLink\n            }");
                } else {
                    linkUrl = Intrinsics.stringPlus("http://", speaker.socialLink);
                }
                StringUtils.openUrl(speakerActivity, linkUrl);
                return;
            }
        }
    }
}
