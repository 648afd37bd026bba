/*
 * Handles two clicks on the speaker screen, and which one depends only on the constructor's
 * argument order. The (activity, speaker) order sets action 0 and opens the speaker's original
 * photo in the gallery detail screen. The (speaker, activity) order sets action 1 and opens the
 * speaker's LinkedIn link.
 */
package app.ui.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.model2.MediaItem;
import app.model2.Photo;
import app.model2.Speaker;
import app.util.StringUtils;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import pl.mkonferencja.digitaluniversity.R;
import pl.elnobex.mkonferencja.activities.GalleryDetailActivity;
import pl.elnobex.mkonferencja.activities.SpeakerActivity;

public final class SpeakerClickListener implements View.OnClickListener {
    /**
     * Set only by the constructors: 1 for the (Speaker, SpeakerActivity) order and 0 for the
     * (SpeakerActivity, Speaker) order.
     */
    public final int action;
    public final Speaker speaker;
    public final SpeakerActivity activity;

    public SpeakerClickListener(Speaker speaker, SpeakerActivity speakerActivity) {
        this.action = 1;
        this.speaker = speaker;
        this.activity = speakerActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        Speaker speaker = this.speaker;
        Activity activity = this.activity;
        switch (action) {
            case 0: {
                SpeakerActivity.Companion companion = SpeakerActivity.Companion;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(speaker, "$speaker");
                Intent intent = new Intent(activity, GalleryDetailActivity.class);
                // A new Photo carrying only the original photo URL is put under the key photo.
                MediaItem photo = new Photo();
                photo.photo = speaker.photo;
                intent.putExtra("photo", photo);
                Unit unit = Unit.INSTANCE;
                activity.startActivity(intent, null);
                // Must follow startActivity so the slide-in applies to this transition.
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.empty);
                return;
            }
            default: {
                SpeakerActivity.Companion companion = SpeakerActivity.Companion;
                Intrinsics.checkNotNullParameter(speaker, "$speaker");
                Intrinsics.checkNotNullParameter(activity, "this$0");
                String linkedIn = speaker.socialLinkedIn;
                Intrinsics.checkNotNullExpressionValue(linkedIn, "speaker.socialLinkedIn");
                // url stays null when the value already starts with http or linkedin, and the raw
                // value is then used. Otherwise the value is treated as a profile name, so a value
                // such as name is appended to the LinkedIn profile base. Matching is
                // case-sensitive.
                String url = null;
                if (!StringsKt.startsWith(linkedIn, "http", false)) {
                    String linkedInHandle = speaker.socialLinkedIn;
                    Intrinsics.checkNotNullExpressionValue(linkedInHandle, "speaker.socialLinkedIn");
                    if (!StringsKt.startsWith(linkedInHandle, "linkedin", false)) {
                        url = Intrinsics.stringPlus("https://www.linkedin.com/in/", speaker.socialLinkedIn);
                    }
                }
                if (url == null) {
                    url = speaker.socialLinkedIn;
                    Intrinsics.checkNotNullExpressionValue(url, "{\n                speake\u2026ialLinkedIn\n            }");
                }
                StringUtils.openUrl(activity, url);
                return;
            }
        }
    }

    /**
     * The reversed argument order is what selects action 0, the photo gallery.
     */
    public SpeakerClickListener(SpeakerActivity speakerActivity, Speaker speaker) {
        this.action = 0;
        this.activity = speakerActivity;
        this.speaker = speaker;
    }
}
