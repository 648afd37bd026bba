/*
 * Rebuilds AuthorizedScopes from a parcel by walking field headers until the end offset read from
 * the object header. The low 16 bits of each header, taken by the char cast, select the field: 1
 * is the scope list and 2 is the token. Any other id is skipped, so unknown fields do not stop
 * parsing.
 */
package signin.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import s7.ParcelReader;

public final class AuthorizedScopesCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = ParcelReader.readHeader(parcel);
      String token = null;
      ArrayList<String> scopes = null;
      while(parcel.dataPosition() < end) {
         int header = parcel.readInt();
         char field = (char) header;
         if(field != 1) {
            if(field != 2) {
               ParcelReader.skipField(parcel, header);
            } else {
               token = ParcelReader.readString(parcel, header);
            }
         } else {
            int size = ParcelReader.readSize(parcel, header);
            int position = parcel.dataPosition();
            if(size == 0) {
               scopes = null;
            } else {
               scopes = parcel.createStringArrayList();
               // Jumps past the declared field size, whatever createStringArrayList consumed, so
               // the next header is read from the right offset.
               parcel.setDataPosition(position + size);
            }
         }
      }

      ParcelReader.checkEnd(parcel, end);
      return new AuthorizedScopes(token, scopes);
   }

   @Override
   public final Object[] newArray(int size) {
      return new AuthorizedScopes[size];
   }
}
