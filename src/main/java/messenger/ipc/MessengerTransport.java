/*
 * Holds one of two binder wrappers, chosen by the binder's interface descriptor, and also serves
 * as a check-in result callback whose two fields hold a session registry and a result bundle. The
 * binder constructor fills first with a Messenger or second with a ResponseCallback, and rejects
 * any other descriptor with a RemoteException. call() casts those fields back, so it only works on
 * instances built through the two-object constructor.
 */
package messenger.ipc;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import java.util.HashMap;

import a0.StringUtils;
import a6.JsonUtils;
import u9.CheckInResultCallback;
import u9.SessionEntry;
import u9.SessionRegistry;

public final class MessengerTransport implements CheckInResultCallback {
   public final Object first;
   public final Object second;

    public MessengerTransport(IBinder binder) throws RemoteException {
      String descriptor = binder.getInterfaceDescriptor();
      if("android.os.IMessenger".equals(descriptor)) {
         this.first = new Messenger(binder);
         this.second = null;
      } else if("com.google.android.gms.iid.IMessengerCompat".equals(descriptor)) {
         this.second = new ResponseCallback(binder);
         this.first = null;
      } else {
            // String.valueOf turns a null descriptor into the text "null", so the log message
            // always names something.
            String name = String.valueOf(descriptor);
            if (name.length() != 0) {
                name = "Invalid interface descriptor: ".concat(name);
            } else {
                name = new String("Invalid interface descriptor: ");
            }

            Log.w("MessengerIpcClient", name);
         throw new RemoteException();
      }
   }

   public MessengerTransport(Object first, Object second) {
      this.first = first;
      this.second = second;
   }

   // Unknown sessions pass; a session in state 6 never does, others depend on the reported status.
   @Override
   public final Object call() {
      SessionRegistry registry = (SessionRegistry) this.first;
      Bundle bundle = (Bundle) this.second;
      boolean result;
      int sessionId = bundle.getInt("session_id");
      if(sessionId == 0) {
         result = true;
      } else {
         HashMap sessions = registry.sessions;
         Integer key = sessionId;
         if(!sessions.containsKey(key)) {
            result = true;
         } else {
            SessionEntry entry = (SessionEntry) sessions.get(key);
            if(entry.state.status == 6) {
               result = false;
            } else {
               // The status key is "status" plus a suffix taken from the bundle; the result is
               // true when moving from the stored status to this one is not a valid transition.
               int newStatus = bundle.getInt(StringUtils.concat("status", SessionRegistry.keySuffix(bundle)));
               result = !JsonUtils.isValidTransition(entry.state.status, newStatus);
            }
         }
      }

      return Boolean.valueOf(result);
   }
}
