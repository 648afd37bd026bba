package signin.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import n7.ConnectionInfo;
import r7.AccountResponse;
import s7.ParcelReader;

public final class SignInResponseCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = ParcelReader.readHeader(parcel);
      int versionCode = 0;
      ConnectionInfo connectionInfo = null;
      AccountResponse accountResponse = null;

      while(parcel.dataPosition() < end) {
         int header = parcel.readInt();
         switch ((char) header) {
             case '\u0001':
                 versionCode = ParcelReader.readInt(parcel, header);
                 break;
             case '\u0002':
                 connectionInfo = ParcelReader.readParcelable(parcel, header, ConnectionInfo.CREATOR);
                 break;
             case '\u0003':
                 accountResponse = ParcelReader.readParcelable(parcel, header, AccountResponse.CREATOR);
                 break;
             default:
                 ParcelReader.skipField(parcel, header);
                 break;
         }
      }

      ParcelReader.checkEnd(parcel, end);
      return new SignInResponse(versionCode, connectionInfo, accountResponse);
   }

   @Override
   public final Object[] newArray(int size) {
      return new SignInResponse[size];
   }
}
