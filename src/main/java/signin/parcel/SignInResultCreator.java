package signin.parcel;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import s7.ParcelReader;

public final class SignInResultCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = ParcelReader.readHeader(parcel);
      int versionCode = 0;
      int resultCode = 0;
      Intent intent = null;
      while(parcel.dataPosition() < end) {
         int header = parcel.readInt();
         switch ((char) header) {
             case '\u0001':
                 versionCode = ParcelReader.readInt(parcel, header);
                 break;
             case '\u0002':
                 resultCode = ParcelReader.readInt(parcel, header);
                 break;
             case '\u0003':
                 intent = ParcelReader.readParcelable(parcel, header, Intent.CREATOR);
                 break;
             default:
                 ParcelReader.skipField(parcel, header);
                 break;
         }
      }

      ParcelReader.checkEnd(parcel, end);
      return new SignInResult(versionCode, resultCode, intent);
   }

   @Override
   public final Object[] newArray(int size) {
      return new SignInResult[size];
   }
}
