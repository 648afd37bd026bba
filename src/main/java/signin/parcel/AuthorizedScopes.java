/*
 * Parcelable result that pairs a token with a list of scope strings; its status is Status.r when a
 * token is present and Status.s otherwise. writeToParcel emits a header-framed object with field 1
 * for the scopes and field 2 for the token, which AuthorizedScopesCreator reads back.
 */
package signin.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

import o7.HasStatus;
import s7.SafeParcelableBase;
import u9.ViewFinder;

public final class AuthorizedScopes extends SafeParcelableBase implements HasStatus {
   public static final Parcelable.Creator<AuthorizedScopes> CREATOR = new AuthorizedScopesCreator();
   public final List<String> scopes;
   public final String token;

   public AuthorizedScopes(String token, ArrayList scopes) {
      this.scopes = scopes;
      this.token = token;
   }

   @Override
   public final Status getStatus() {
      Status status;
      if(this.token != null) {
         status = Status.r;
      } else {
         status = Status.s;
      }

      return status;
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      int start = ViewFinder.beginHeader(parcel, 20293);
      List<String> scopes = this.scopes;

      // A null list writes no field 1, so the creator leaves scopes null on the other side.
      if(scopes != null) {
         int fieldStart =
                 ViewFinder.beginHeader(parcel, 1);
         parcel.writeStringList(scopes);
         ViewFinder.finishHeader(parcel, fieldStart);
      }

      ViewFinder.writeString(parcel, 2, this.token);
      ViewFinder.finishHeader(parcel, start);
   }
}
