/*
 * Two-way IPC request of type 1 that completes with the reply's nested "data" bundle, or with
 * Bundle.EMPTY when the reply has none.
 */
package messenger.ipc;

import android.os.Bundle;

public final class DataRequest extends IpcRequest<Bundle> {
   public DataRequest(int id, Bundle data) {
      super(id, 1, data);
   }

   @Override
   public final void handleResponse(Bundle response) {
      Bundle data = response.getBundle("data");
      response = data;
      if(data == null) {
         response = Bundle.EMPTY;
      }

      this.complete(response);
   }

   @Override
   public final boolean isOneWay() {
      return false;
   }
}
