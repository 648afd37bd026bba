/*
 * One-way request of type 2: it completes with null when the reply's "ack" flag is true, and fails
 * with RequestFailedException when the flag is false or absent.
 */
package messenger.ipc;

import android.os.Bundle;

import r5.RequestFailedException;

public final class OneWayRequest extends IpcRequest<Void> {
   public OneWayRequest(int id, Bundle data) {
      super(id, 2, data);
   }

   @Override
   public final void handleResponse(Bundle response) {
      if(response.getBoolean("ack", false)) {
         this.complete(null);
      } else {
         this.fail(new RequestFailedException("Invalid response to one way request", null));
      }

   }

   @Override
   public final boolean isOneWay() {
      return true;
   }
}
