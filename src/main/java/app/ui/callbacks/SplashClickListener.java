/*
 * Handles two splash-screen buttons, chosen by mode. Mode 0 shows an info dialog that explains the
 * event code. Any other mode submits the code typed into the code field. Submitting first hides
 * the keyboard and trims the input. A non-empty code then goes to SplashActivity.submitCode, and
 * an empty one makes the input layout shake.
 */
package app.ui.callbacks;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.binding.SplashBinding;
import app.util.CollectionUtils;
import pl.mkonferencja.digitaluniversity.R;
import pl.elnobex.mkonferencja.activities.SplashActivity;
import app.util.StringUtils;

public final class SplashClickListener implements View.OnClickListener {
    public final int mode;
    public final SplashActivity activity;

    public SplashClickListener(SplashActivity splashActivity, int mode) {
        this.mode = mode;
        this.activity = splashActivity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                SplashActivity.Companion companion = SplashActivity.Companion;
                SplashActivity splashActivity = this.activity;
                // Only the message and the OK button text are supplied; the title and the other
                // optional slots are passed as null.
                StringUtils.showInfoDialog(splashActivity, null, splashActivity.getString(R.string.mk_events_code_info), null, this.activity.getString(R.string.ok), null, null, null);
                return;
            default:
                SplashActivity.Companion companion2 = SplashActivity.Companion;
                // The keyboard is hidden before validation, so it goes away whether the code is
                // accepted or rejected.
                StringUtils.hideKeyboard(this.activity);
                SplashBinding splashBinding = this.activity.binding;
                String trimmedText = CollectionUtils.getTrimmedText(splashBinding.codeInput);
                // Input made only of whitespace trims to an empty string and counts as no input.
                // No code is submitted, and the shake animation plays instead.
                if (trimmedText.length() > 0) {
                    this.activity.submitCode(trimmedText);
                    return;
                } else {
                    Animation loadAnimation = AnimationUtils.loadAnimation(this.activity.getApplicationContext(), R.anim.shake);
                    SplashBinding splashBinding2 = this.activity.binding;
                    splashBinding2.codeInputLayout.startAnimation(loadAnimation);
                    return;
                }
        }
    }
}
