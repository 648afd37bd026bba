/*
 * Runs one of two navigation steps from the splash screen, chosen by mode. Mode 0 replaces the
 * whole task with the event switcher screen, and every other mode starts the main-screen coroutine
 * on the activity's scope.
 */
package app.ui.callbacks;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import android.content.Context;
import android.content.Intent;

import kotlin.Unit;
import pl.mkonferencja.digitaluniversity.R;
import pl.elnobex.mkonferencja.activities.EventSwitcherActivity;
import pl.elnobex.mkonferencja.activities.SplashActivity;

public final class SplashSwitchRunnable implements Runnable {
    public final int mode;
    public final SplashActivity activity;

    public SplashSwitchRunnable(SplashActivity splashActivity, int mode) {
        this.mode = mode;
        this.activity = splashActivity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                SplashActivity.Companion companion = SplashActivity.Companion;
                Context applicationContext = this.activity.getApplicationContext();
                Intent intent = new Intent(applicationContext, EventSwitcherActivity.class);
                Unit unit = Unit.INSTANCE;
                // NEW_TASK together with CLEAR_TASK discards the existing back stack, so Back
                // cannot return to the splash screen or anything under it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                this.activity.startActivity(intent, null);
                // Both overrides follow startActivity. The second one replaces the pending
                // animation, so slide_from_left_to_center with empty takes effect.
                this.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left);
                this.activity.overridePendingTransition(R.anim.slide_from_left_to_center, R.anim.empty);
                return;
            default:
                SplashActivity.Companion companion2 = SplashActivity.Companion;
                // StartMainCoroutine receives the activity and a trailing null, and it is launched
                // the same way as the splash launch in QrCodeCallback.
                new StartMainCoroutine(this.activity).launch();
        }
    }
}
