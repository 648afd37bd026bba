/*
 * Parcelable sign-in request that carries a version code and an AccountRequest. It is written as a
 * header-framed object with field 1 for the version and field 2 for the account request, the
 * layout SignInRequestCreator parses.
 */
package signin.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import r7.AccountRequest;
import s7.SafeParcelableBase;
import u9.ViewFinder;

public final class SignInRequest extends SafeParcelableBase {
   public static final Parcelable.Creator<SignInRequest> CREATOR = new SignInRequestCreator();
   public final int versionCode;
   public final AccountRequest accountRequest;

   public SignInRequest(int versionCode, AccountRequest accountRequest) {
      this.versionCode = versionCode;
      this.accountRequest = accountRequest;
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      int start = ViewFinder.beginHeader(parcel, 20293);
      ViewFinder.writeInt(parcel, 1, this.versionCode);
      ViewFinder.writeParcelable(parcel, 2, this.accountRequest, flags);
      ViewFinder.finishHeader(parcel, start);
   }
}
