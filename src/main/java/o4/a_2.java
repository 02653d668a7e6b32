/*
 * Base for a Binder proxy to the service named by the descriptor. e0 starts a request parcel
 * carrying that interface token. E0 sends the request as transaction code 1, rethrows any
 * exception written into the reply, and returns the reply.
 */
package o4;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class a_2 implements IInterface {
   private final IBinder remote;
   private final String descriptor;

   protected a_2(IBinder binder) {
      this.remote = binder;
      this.descriptor = "com.google.android.finsky.externalreferrer.IGetInstallReferrerService";
   }

   protected final Parcel E0(Parcel data) throws RemoteException {
      Parcel parcel = Parcel.obtain();

      try {
         this.remote.transact(1, data, parcel, 0);
         parcel.readException();
      } catch (RuntimeException e) {
         parcel.recycle();
         throw e;
      } finally {
         // The request is recycled on every path. The reply is recycled only when a
         // RuntimeException escapes, and otherwise the caller must recycle it.
         data.recycle();
      }

      return parcel;
   }

   @Override
   public final IBinder asBinder() {
      return this.remote;
   }

   protected final Parcel e0() {
      Parcel parcel = Parcel.obtain();
      parcel.writeInterfaceToken(this.descriptor);
      return parcel;
   }
}
