/*
 * Parcelable sign-in result with a version code, a result code and an optional resolution Intent;
 * a result code of 0 maps to Status.r and any other to Status.s. It is written as fields 1 to 3
 * under one object header, matching SignInResultCreator's ids.
 */
package signin.parcel;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import o7.HasStatus;
import s7.SafeParcelableBase;
import u9.ViewFinder;

public final class SignInResult extends SafeParcelableBase implements HasStatus {
   public static final Parcelable.Creator<SignInResult> CREATOR = new SignInResultCreator();
   public final int versionCode;
   public final int resultCode;
   public final Intent resolutionIntent;

   /**
    * Default instance: version 2, result code 0 (so its status is Status.r), and no resolution
    * intent.
    */
   public SignInResult() {
      this(2, 0, (Intent)null);
   }

   public SignInResult(int versionCode, int resultCode, Intent resolutionIntent) {
      this.versionCode = versionCode;
      this.resultCode = resultCode;
      this.resolutionIntent = resolutionIntent;
   }

   @Override
   public final Status getStatus() {
      Status status;
      if(this.resultCode == 0) {
         status = Status.r;
      } else {
         status = Status.s;
      }

      return status;
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      int start = ViewFinder.beginHeader(parcel, 20293);
      ViewFinder.writeInt(parcel, 1, this.versionCode);
      ViewFinder.writeInt(parcel, 2, this.resultCode);
      ViewFinder.writeParcelable(parcel, 3, this.resolutionIntent, flags);
      ViewFinder.finishHeader(parcel, start);
   }
}
