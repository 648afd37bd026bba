/*
 * Confirms the lock-screen PIN in one of two modes set by the shared checkPin flag: checking an
 * entered PIN against a stored salted hash, or creating a new PIN after length and repeat checks.
 * Both modes use the same SecurePreferences keys, "pin" and "salt". On success in either mode the
 * activity is marked unlocked, the application's locked flag is cleared and the lock screen
 * finishes; any failure returns early with the screen still shown.
 */
package app.ui.callbacks;

import android.view.View;

import java.util.UUID;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import app.util.StringUtils;
import app.util.CollectionUtils;
import app.binding.LockScreenBinding;
import pl.mkonferencja.digitaluniversity.R;
import pl.elnobex.mkonferencja.MKApp;
import pl.elnobex.mkonferencja.activities.LockScreenActivity;
import pl.elnobex.mkonferencja.manager.SecurePreferences;

public final class PinConfirmClickListener implements View.OnClickListener {
    public final LockScreenActivity activity;
    /**
     * Held by reference and shared with the activity, so the mode is read at click time: true
     * means check an existing PIN, false means set a new one.
     */
    public final Ref.BooleanRef checkPin;
    public final SecurePreferences sharedPreferences;

    public PinConfirmClickListener(LockScreenActivity activity, Ref.BooleanRef checkPin, SecurePreferences sharedPreferences) {
        this.activity = activity;
        this.checkPin = checkPin;
        this.sharedPreferences = sharedPreferences;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int defaultIndex = LockScreenActivity.DEFAULT_INDEX;
        LockScreenActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Ref.BooleanRef checkPin = this.checkPin;
        Intrinsics.checkNotNullParameter(checkPin, "$checkPin");
        SecurePreferences sharedPreferences = this.sharedPreferences;
        Intrinsics.checkNotNullParameter(sharedPreferences, "$sharedPreferences");
        // The keyboard is hidden and any earlier error cleared before validation, so a stale error
        // does not stay visible after a retry.
        StringUtils.hideKeyboard(activity);
        LockScreenBinding binding = activity.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        binding.textInputLayoutPin.setError(null);
        if (checkPin.element) {
            // Compare the entered PIN with the stored salted hash
            String pinHash = sharedPreferences.getString("pin", "");
            String salt = sharedPreferences.getString("salt", "");
            StringBuilder builder = new StringBuilder();
            LockScreenBinding binding2 = activity.binding;
            if (binding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            // The hash input is the typed PIN followed by the salt, the same order used when
            // storing, so the hashes match only for the right PIN. Example: PIN "1234" with salt
            // "s" is hashed as "1234s".
            if (!Intrinsics.areEqual(pinHash, StringUtils.hash(builder.append(CollectionUtils.getText(binding2.editTextPin)).append(salt).toString()))) {
                String string = activity.getString(R.string.error_incorrect_pin);
                Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.error_incorrect_pin)");
                // A wrong PIN shows a message and returns, leaving the screen locked.
                StringUtils.showMessage(activity, string, null, null);
                return;
            }
        } else {
            LockScreenBinding binding2 = activity.binding;
            if (binding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            // New PINs need at least 4 characters; "123" is rejected with an error shown on the
            // PIN field.
            if (CollectionUtils.getText(binding2.editTextPin).length() < 4) {
                LockScreenBinding binding3 = activity.binding;
                if (binding3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                String string = activity.getString(R.string.error_pin_to_short);
                binding3.textInputLayoutPin.setError(string);
                return;
            }
            LockScreenBinding binding4 = activity.binding;
            if (binding4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            String pin = CollectionUtils.getText(binding4.editTextPin);
            LockScreenBinding binding5 = activity.binding;
            if (binding5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            // The repeat field must match the PIN exactly, or an error is shown and nothing is
            // stored.
            if (!Intrinsics.areEqual(pin, CollectionUtils.getText(binding5.editTextPinRepeat))) {
                LockScreenBinding binding6 = activity.binding;
                if (binding6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                String string = activity.getString(R.string.error_pin_wrong);
                binding6.textInputLayoutPin.setError(string);
                return;
            }
            // Store a new salt and the salted hash of the new PIN
            String salt = UUID.randomUUID().toString();
            Intrinsics.checkNotNullExpressionValue(salt, "randomUUID().toString()");
            sharedPreferences.putString("salt", salt);
            LockScreenBinding binding7 = activity.binding;
            if (binding7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            sharedPreferences.putString("pin", StringUtils.hash(CollectionUtils.getText(binding7.editTextPin).concat(salt)));
        }
        // Unlocking sets both the activity's flag and the app-wide locked flag before finishing;
        // MKApp.instance must exist, or the check throws.
        activity.setFinishAllowed(true);
        MKApp.Companion.getClass();
        MKApp mkApp = MKApp.instance;
        Intrinsics.checkNotNull(mkApp);
        mkApp.locked = false;
        activity.finish();
    }
}
