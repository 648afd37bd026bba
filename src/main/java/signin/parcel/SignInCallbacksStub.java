/*
 * Binder stub for the sign-in callback interface. dispatchTransaction reads each transaction's
 * typed arguments by code and answers every known code with an empty no-exception reply. Code 8
 * wraps the SignInResponse in a CallbackTask and posts it through the handler's handler field
 * instead of processing it on the calling binder thread.
 */
package signin.parcel;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import a8.BaseStub;
import a8.ParcelUtils;
import n7.ConnectionInfo;
import p7.CallbackTask;
import p7.SignInCallbackHandler;

public abstract class SignInCallbacksStub extends BaseStub implements AgendaFragment {
   public SignInCallbacksStub() {
      super("com.google.android.gms.signin.internal.ISignInCallbacks", 0);
   }

   // Only code 8 is handled; the other calls just consume their arguments.
   @Override
   public final boolean dispatchTransaction(int code, Parcel data, Parcel reply) {
      switch (code) {
          case 3:
              {
                  ConnectionInfo connectionInfo = ParcelUtils.readTyped(data, ConnectionInfo.CREATOR);
                  SignInResult signInResult = ParcelUtils.readTyped(data, SignInResult.CREATOR);
                  break;
              }
          case 4:
              {
                  Status status = ParcelUtils.readTyped(data, Status.CREATOR);
                  break;
              }
          case 6:
              {
                  Status status = ParcelUtils.readTyped(data, Status.CREATOR);
                  break;
              }
          case 7:
              {
                  Status status = ParcelUtils.readTyped(data, Status.CREATOR);
                  GoogleSignInAccount account = ParcelUtils.readTyped(data, GoogleSignInAccount.CREATOR);
                  break;
              }
          case 8:
              {
                  SignInResponse response = ParcelUtils.readTyped(data, SignInResponse.CREATOR);
                  // Assumes any instance that receives code 8 is a SignInCallbackHandler; any
                  // other subclass would throw ClassCastException here.
                  SignInCallbackHandler callbackHandler = (SignInCallbackHandler) this;
                  CallbackTask task = new CallbackTask(0, callbackHandler, response);
                  callbackHandler.handler.post(task);
                  break;
              }
          case 9:
              {
                  AuthorizedScopes scopes = ParcelUtils.readTyped(data, AuthorizedScopes.CREATOR);
                  break;
              }
          // Unknown codes return false without writing a reply.
          default:
              return false;
      }

      // Every handled code reports success to the caller, including those whose arguments are
      // discarded.
      reply.writeNoException();
      return true;
   }
}
