/*
 * Process-wide client that hands IPC requests to a Connection and returns each request's task.
 * getInstance lazily builds one shared instance backed by a single-thread scheduled executor.
 * enqueue sends each request to the current Connection and swaps in a fresh one when that
 * connection refuses it.
 */
package messenger.ipc;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import o8.ResultTask;
import w7.NamedThreadFactory;

public final class MessengerIpcClient {
   public static MessengerIpcClient instance;
   public final Context context;
   public final ScheduledExecutorService executor;
   public Connection connection;
   public int nextRequestId;

   public MessengerIpcClient(Context context, ScheduledExecutorService executor) {
      this.connection = new Connection(this);
      this.nextRequestId = 1;
      this.executor = executor;
      this.context = context.getApplicationContext();
   }

   /**
    * Only the first call's context is used; later calls ignore their argument and return the same
    * instance.
    */
   public static synchronized MessengerIpcClient getInstance(Context context) {
      MessengerIpcClient client;
      if(instance == null) {
         client = new MessengerIpcClient(context, Executors.unconfigurableScheduledExecutorService(Executors.newScheduledThreadPool(1, new NamedThreadFactory("MessengerIpcClient"))));
         instance = client;
      }

      client = instance;
      return client;
   }

   public final synchronized ResultTask enqueue(IpcRequest request) {
      if(Log.isLoggable("MessengerIpcClient", 3)) {
         String description = String.valueOf(request);
         StringBuilder message = new StringBuilder(description.length() + 9);
         message.append("Queueing ");
         message.append(description);
         Log.d("MessengerIpcClient", message.toString());
      }

      // When the current connection refuses the request, a new Connection replaces it and gets the
      // request; the second enqueue's result is not checked.
      if(!this.connection.enqueue(request)) {
         this.connection = new Connection(this);
         this.connection.enqueue(request);
      }

      return request.completionSource.task;
   }
}
