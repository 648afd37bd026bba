/*
 * Parcelable sign-in reply holding a version code, a ConnectionInfo and an AccountResponse.
 * writeToParcel frames them under one object header as fields 1, 2 and 3, matching the ids
 * SignInResponseCreator reads, so renumbering a field here needs the same change there.
 * SignInCallbacksStub receives instances in transaction 8.
 */
package signin.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import n7.ConnectionInfo;
import r7.AccountResponse;
import s7.SafeParcelableBase;
import u9.ViewFinder;

public final class SignInResponse extends SafeParcelableBase {
   public static final Parcelable.Creator<SignInResponse> CREATOR = new SignInResponseCreator();
   public final int versionCode;
   public final ConnectionInfo connectionInfo;
   public final AccountResponse accountResponse;

   public SignInResponse(int versionCode, ConnectionInfo connectionInfo, AccountResponse accountResponse) {
      this.versionCode = versionCode;
      this.connectionInfo = connectionInfo;
      this.accountResponse = accountResponse;
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      int start = ViewFinder.beginHeader(parcel, 20293);
      ViewFinder.writeInt(parcel, 1, this.versionCode);
      ViewFinder.writeParcelable(parcel, 2, this.connectionInfo, flags);
      ViewFinder.writeParcelable(parcel, 3, this.accountResponse, flags);
      ViewFinder.finishHeader(parcel, start);
   }
}
