package signin.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import r7.AccountRequest;
import s7.ParcelReader;

public final class SignInRequestCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        int versionCode = 0;
        AccountRequest accountRequest = null;
        while(parcel.dataPosition() < end) {
         int header = parcel.readInt();
         switch ((char) header) {
               case '\u0001':
                   versionCode = ParcelReader.readInt(parcel, header);
                   break;
               case '\u0002':
                   accountRequest = ParcelReader.readParcelable(parcel, header, AccountRequest.CREATOR);
                   break;
               default:
                   ParcelReader.skipField(parcel, header);
                   break;
           }
         }

        ParcelReader.checkEnd(parcel, end);
        return new SignInRequest(versionCode, accountRequest);
    }

   @Override
   public final Object[] newArray(int size) {
      return new SignInRequest[size];
   }
}
