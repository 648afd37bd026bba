/*
 * Client proxy for the sign-in service binder. signIn marshals the request and the callback binder
 * into a parcel, sends them as transaction 12, and rethrows any exception the remote side wrote to
 * the reply.
 */
package signin.parcel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import a8.BaseProxy;
import a8.BaseStub;
import a8.ParcelUtils;

public final class SignInServiceProxy extends BaseProxy {
   public SignInServiceProxy(IBinder binder) {
      super(binder, "com.google.android.gms.signin.internal.ISignInService", 0);
   }

   public final void signIn(SignInRequest request, AgendaFragment callbacks) throws RemoteException {
      Parcel data = Parcel.obtain();
      data.writeInterfaceToken(this.descriptor);
      int flag = ParcelUtils.flag;
      // Marks the request as present
      data.writeInt(1);
      request.writeToParcel(data, 0);
      IBinder binder;
      if (callbacks == null) {
         binder = null;
      } else {
         // A non-null callbacks object must be a BaseStub, which is itself the binder sent to the
         // service.
         binder = (BaseStub) callbacks;
      }

      data.writeStrongBinder(binder);
      Parcel reply = Parcel.obtain();

      try {
         this.remote.transact(12, data, reply, 0);
         reply.readException();
      } finally {
         data.recycle();
         reply.recycle();
      }

   }
}
