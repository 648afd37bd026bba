/*
 * Handles two more splash-screen actions, chosen by mode. Mode 0 opens an information web page
 * picked by the device language. Other modes start the QR scanner screen through the activity's
 * ActivityResultLauncher, so the scan result goes to the callback the activity registered with
 * that launcher.
 */
package app.ui.callbacks;

import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;

import java.util.Locale;

import pl.elnobex.mkonferencja.activities.QRActivity;
import pl.elnobex.mkonferencja.activities.SplashActivity;
import app.util.StringUtils;

public final class SplashLinkClickListener implements View.OnClickListener {
    public final int mode;
    public final SplashActivity activity;

    public SplashLinkClickListener(SplashActivity splashActivity, int mode) {
        this.mode = mode;
        this.activity = splashActivity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                SplashActivity.Companion companion = SplashActivity.Companion;
                // getLanguage returns an ISO language code, so only "pl" locales get the first
                // page and every other language gets the second.
                if ("pl".equals(Locale.getDefault().getLanguage())) {
                    StringUtils.openLink(this.activity, "https://eventapp-pl.example");
                } else {
                    StringUtils.openLink(this.activity, "https://eventapp.example");
                }

                return;
            default:
                SplashActivity.Companion companion2 = SplashActivity.Companion;
                ActivityResultLauncher<Intent> qrLauncher = this.activity.qrLauncher;
                // If the activity has no launcher set, the click does nothing.
                if (qrLauncher != null) {
                    qrLauncher.launch(new Intent(this.activity, QRActivity.class), null);
                }
        }
    }
}
