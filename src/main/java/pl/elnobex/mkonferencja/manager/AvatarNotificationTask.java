/*
 * Shows a wall-comment notification for a push message, with the sender's avatar as the image when
 * there is one. With a non-empty avatar URL, a Glide request is built and AvatarNotificationTarget
 * receives the title, message, slug and id. Otherwise the ic_no_avatar drawable is turned into a
 * Bitmap and showWallCommentNotification is called at once.
 */
package pl.elnobex.mkonferencja.manager;

import android.graphics.Bitmap;
import android.text.TextUtils;

import app.media.ImageUtils;
import app.model2.Participant;
import pl.mkonferencja.digitaluniversity.R;
import pl.elnobex.mkonferencja.MKApp;

/** Pokazuje powiadomienie z awatarem nadawcy; gdy nadawca nie ma awatara,
 * używa domyślnego `R.drawable.ic_no_avatar`. */
public final class AvatarNotificationTask implements Runnable {
    public final Participant sender;
    public final PushMessagingService service;
    public final String slug;
    public final String title;
    public final String message;
    /**
     * May be null. The default-avatar path then falls back to id 0.
     */
    public final Integer notificationId;

    public AvatarNotificationTask(Participant sender,
                                  PushMessagingService service,
                                  String slug,
                                  String title,
                                  String message,
                                  Integer notificationId) {
        this.sender = sender;
        this.service = service;
        this.slug = slug;
        this.title = title;
        this.message = message;
        this.notificationId = notificationId;
    }

    @Override
    public final void run() {
        final String slugLocal = slug;
        final String titleLocal = title;
        final Integer idLocal = notificationId;

        // A null sender and an empty avatar both lead to the default icon.
        if (sender != null && !TextUtils.isEmpty(sender.photo)) {
            ImageRequestBuilder request = (ImageRequestBuilder) GlideApp.with(service).asBitmap()
                .load(sender.photo);
            request.into(new AvatarLoadTarget(service, titleLocal, message, slugLocal, idLocal));
        } else {
            Bitmap bitmap = ImageUtils.toBitmap(
                androidx.appcompat.content.res.AppCompatResources.getDrawable(service.getApplicationContext(), R.drawable.ic_no_avatar));
            boolean equals = TextUtils.equals(MKApp.instance.getUserSession().slug, slugLocal);
            // Fallback notification id, used when notificationId is null.
            int defaultId = 0;
            if (!equals) {
                service.showWallCommentNotification(titleLocal, message, slugLocal,
                    idLocal != null ? idLocal.intValue() : defaultId, bitmap);
            } else {
                service.showWallCommentNotification(titleLocal, message, slugLocal,
                    idLocal != null ? idLocal.intValue() : defaultId, bitmap);
            }
        }
    }
}
